/*
 * Supplies the label and click callback for one menu button.
 */
package com.tallevio.evilbones.ui;

import org.flixel.event.IFlxButton;

public interface ButtonInterface {
    public IFlxButton getAction();

    public String getText();
}
