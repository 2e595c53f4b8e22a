/*
 * Holds a team's name and the Uri of its logo as plain fields.
 */
package com.belvilor;

import android.net.Uri;

public class Team
{
    String teamName;
    Uri teamLogo;
}
