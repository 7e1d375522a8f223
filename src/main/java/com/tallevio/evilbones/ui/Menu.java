/*
 * Builds a vertical column of buttons from labels and callbacks, adding each to the given state.
 */
package com.tallevio.evilbones.ui;

import java.util.ArrayList;

import org.flixel.FlxButton;
import org.flixel.FlxG;
import org.flixel.FlxState;

public class Menu {
    ArrayList<FlxButton> buttons;

    public Menu(ArrayList<ButtonInterface> buttonsData, final FlxState state) {
        buttons = new ArrayList<FlxButton>();
        int len = buttonsData.size();
        int btnHeight = 10;
        int buttonHalfWidth = 38;
        float center = FlxG.width / 2 - buttonHalfWidth;
        // Tops start at spacing and step by spacing plus 10: height 240 and 3 entries give 40, 90,
        // 140.
        float spacing = FlxG.height / len / 2;
        float acum = 0;
        FlxButton newBtn;

        for (ButtonInterface btn : buttonsData) {
            newBtn = new FlxButton(center, spacing + acum, btn.getText(), btn.getAction());
            acum = acum + spacing + btnHeight;
            state.add(newBtn);
        }
    }
}
