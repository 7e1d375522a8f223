package com.tallevio.evilbones.mmm;

public final class BuildConfig {

	public static final boolean DEBUG    = false;

}
