/*
 * Checks under Robolectric that the package's launch intent resolves to the home screen. It then
 * checks that clicking the Medium button starts MediumLevel, whose grid holds nine cells.
 */
package com.rendavik.tictactoecrossinggame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.gridlayout.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherMediumButtonOpensTheMediumLevel() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent launch = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        home.findViewById(R.id.mediumButton).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MediumLevel.class.getName(), started.getComponent().getClassName());
        // The started intent is fed into a fresh build, so the level is created the way the
        // button's click would create it.
        MediumLevel game = Robolectric.buildActivity(MediumLevel.class, started).setup().get();
        assertEquals(9, ((GridLayout) game.findViewById(R.id.gridLayout)).getChildCount());
    }
}
