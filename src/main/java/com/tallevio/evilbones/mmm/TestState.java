/*
 * Play state whose create adds nothing, leaving the stage empty.
 */
package com.tallevio.evilbones.mmm;

import com.tallevio.evilbones.ui.Menu;

public class TestState extends RmbsPlayState {
    private Menu menu;

    public void create() {
    }
    
}
