/*
 * Defines the settings contract that the options screen reads and writes and that the reveal logic
 * reads. The current implementation lives in a static field inside the nested Holder; it starts as
 * VANILLA and is replaced through set, and get returns whatever is installed at the time of the
 * call. The shown callers call get() on each use instead of keeping a reference, so a later set
 * takes effect at once.
 */
package com.belveno.ghostnames.core;

/**
 * Settings surface read by the shared screen and trackers. An implementation is installed via
 * {@link #set}; {@link #VANILLA}, which keeps the feature off, is used until then.
 */
public interface GhostNamesConfig {
	String FILE_NAME = "ghostnames-client.toml";

	boolean DEFAULT_ENABLED = true;
	boolean DEFAULT_AFFECT_OTHER_ENTITIES = false;
	/**
	 * Seconds; the tracker multiplies this by 20, so 10.0 holds a revealed name for 200 ticks.
	 */
	double DEFAULT_REVEAL_SECONDS = 10.0;
	int DEFAULT_FADE_IN_TICKS = 6;
	int DEFAULT_FADE_OUT_TICKS = 10;
	double DEFAULT_REVEAL_RANGE = 20.0;
	double DEFAULT_AIM_LENIENCY = 0.3;
	boolean DEFAULT_REQUIRE_LINE_OF_SIGHT = true;

	/**
	 * Reports the feature as off regardless of DEFAULT_ENABLED and ignores every write, so screen
	 * changes made before an implementation is installed do not stick.
	 */
	GhostNamesConfig VANILLA = new GhostNamesConfig() {
		public boolean enabled() { return false; }
		public void setEnabled(boolean value) {}
		public boolean affectOtherEntities() { return DEFAULT_AFFECT_OTHER_ENTITIES; }
		public double revealSeconds() { return DEFAULT_REVEAL_SECONDS; }
		public int fadeInTicks() { return DEFAULT_FADE_IN_TICKS; }
		public int fadeOutTicks() { return DEFAULT_FADE_OUT_TICKS; }
		public double revealRange() { return DEFAULT_REVEAL_RANGE; }
		public double aimLeniency() { return DEFAULT_AIM_LENIENCY; }
		public boolean requireLineOfSight() { return DEFAULT_REQUIRE_LINE_OF_SIGHT; }
		public void setAffectOtherEntities(boolean value) {}
		public void setRevealSeconds(double value) {}
		public void setFadeInTicks(int value) {}
		public void setFadeOutTicks(int value) {}
		public void setRevealRange(double value) {}
		public void setAimLeniency(double value) {}
		public void setRequireLineOfSight(boolean value) {}
	};

	boolean enabled();
	void setEnabled(boolean value);

	boolean affectOtherEntities();
	double revealSeconds();
	int fadeInTicks();
	int fadeOutTicks();
	double revealRange();
	double aimLeniency();
	boolean requireLineOfSight();

	void setAffectOtherEntities(boolean value);
	void setRevealSeconds(double value);
	void setFadeInTicks(int value);
	void setFadeOutTicks(int value);
	void setRevealRange(double value);
	void setAimLeniency(double value);
	void setRequireLineOfSight(boolean value);

	static GhostNamesConfig get() {
		return Holder.current;
	}

	/** Installs the config; {@code null} restores {@link #VANILLA}. */
	static void set(GhostNamesConfig config) {
		Holder.current = config == null ? VANILLA : config;
	}

	/** Holds the current config. */
	final class Holder {
		/**
		 * volatile, so a config installed by set on one thread is seen by get on any other.
		 */
		private static volatile GhostNamesConfig current = VANILLA;
		private Holder() {}
	}
}
