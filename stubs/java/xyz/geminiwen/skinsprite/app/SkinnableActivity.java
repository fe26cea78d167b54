// Stand-in for SkinSprite (xyz.geminiwen.skinsprite.app.SkinnableActivity): the base activity of the
// app's screens, an androidx AppCompatActivity; the day/night skin follows AppCompatDelegate's mode.
package xyz.geminiwen.skinsprite.app;

import androidx.appcompat.app.AppCompatActivity;

public class SkinnableActivity extends AppCompatActivity {

    /** Sets this screen's day/night skin (an AppCompatDelegate night mode). */
    public void setDayNightMode(int nightMode) {
        getDelegate().setLocalNightMode(nightMode);
    }
}
