/*
 * Plain holder for one list row: name, team, picture Uri, id.
 */
package com.belvilor;

import android.net.Uri;

//model/POJO class
public class PlayerItem {

    String name;
    String team;
    Uri pro;
    String id;

}
