/*
 * Holds ad display settings as a mutable bean: two flags that start false, an ordinal that starts
 * at 0 and an orientation string. Each value is read and written through its own getter and
 * setter, with no checks or side effects.
 */
package com.welrevio.client.api.config;

public class KSAdConfig {
	/**
	 * These three constants name the values intended for orientation, but setOrientation accepts
	 * any string, null included, and orientation stays null until it is set.
	 */
	public static final String LANDSCAPE = "landscape";
	public static final String PROTRAIT = "protrait";
	public static final String AUTO_ROTATE = "auto_rotate";
	private boolean isBackButtonImmediatelyEnabled = false;
	private boolean isMuted = false;
	private long ordinal;
	private String orientation;
	
	public long getOrdinal() {
		return ordinal;
	}
	
	public String getOrientation() {
		return orientation;
	}
	
	public boolean isBackButtonImmediatelyEnabled() {
		return isBackButtonImmediatelyEnabled;
	}
	
	public boolean isMuted() {
		return isMuted;
	}
	
	public void setBackButtonImmediatelyEnabled(boolean isBackButtonImmediatelyEnabled) {
		this.isBackButtonImmediatelyEnabled = isBackButtonImmediatelyEnabled;
	}
	
	public void setMuted(boolean isMuted) {
		this.isMuted = isMuted;
	}
	
	public void setOrdinal(long ordinal) {
		this.ordinal = ordinal;
	}
	
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
}
