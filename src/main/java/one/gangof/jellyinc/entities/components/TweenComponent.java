/*
 * Pooled holder for a single running tween. reset and dispose take the same path: kill the tween
 * if one is set, then drop the reference, so calling either twice does nothing the second time.
 */
package one.gangof.jellyinc.entities.components;

import aurelienribon.tweenengine.BaseTween;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool.Poolable;

public class TweenComponent implements Component, Disposable, Poolable {

	public BaseTween<?> tween;

	public TweenComponent() {
		reset();
	}

	@Override
	public void reset() {
		dispose();
	}

	@Override
	public void dispose() {
		if (tween != null) {
			tween.kill();

			tween = null;
		}
	}

}
