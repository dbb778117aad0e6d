/*
 * An empty activity with only the default AppCompatActivity behaviour.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.appcompat.app.AppCompatActivity

class NullIcon4ThemeAct : AppCompatActivity() {

}
