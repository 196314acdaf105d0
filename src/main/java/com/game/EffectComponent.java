/*
 * Flags for which visual effects are on for an entity; reset clears all four after the base reset.
 */
package com.game;

public class EffectComponent extends Component {
	@Override
	public ComponentType getType() {
		return ComponentType.EFFECT;
	}

	public boolean exploding;
	public boolean smoke;
	public boolean boost;
	public boolean sparks;

	@Override
	public void reset() {
		super.reset();
		exploding = false;
		smoke = false;
		sparks = false;
		boost = false;
	}

}
