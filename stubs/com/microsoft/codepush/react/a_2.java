// Stand-in for CodePush: with no update downloaded, the bundle shipped in the app's assets.
package com.microsoft.codepush.react;

public class a_2 {
    public static String j() {
        return "assets://index.android.bundle";
    }
}
