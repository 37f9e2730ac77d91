/*
 * For each coin entity marked collected, it plays the coin sound, credits gems or coins, marks the
 * coin for removal and spawns the floating collected text. Gems are credited at face value. Coins
 * use a multiplier of 2 when the coin doubler flag is on, otherwise 1, plus 1 more for a double
 * coin. For example, a value of 5 with the doubler on and isDouble set credits 3 × 5 = 15.
 */
package one.gangof.jellyinc.entities.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Factories;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.CoinComponent;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.RemovalComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

public class CoinSystem extends IteratingSystem {

    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

    public CoinSystem() {
        super(Family.all(CoinComponent.class, ColorComponent.class, TransformComponent.class).get());
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {
        CoinComponent c = Mappers.coin.get(entity);
        ColorComponent k = Mappers.color.get(entity);
        TransformComponent t = Mappers.transform.get(entity);

        // Coins that are not collected are left untouched.
        if (c.collected) {
            Env.game.getAudio().playSound(Audio.COIN);

            int multiplier = 1;
            if (c.type == CoinComponent.Types.Gem) {
                Env.addGems(multiplier * c.value);
            }
            else {
                multiplier = (Env.iapIsCoinDoubler) ? 2 : 1;
                if (c.isDouble) multiplier++;

                Env.addCoins(multiplier * c.value);
            }

            // Adding a RemovalComponent marks the coin for removal; the collected flag itself is
            // not cleared here.
            entity.add(Env.game.getEngine().createComponent(RemovalComponent.class));
            // The text receives the base value and the multiplier separately, so for gems it
            // always gets 1.
            Factories.coin.createCollectedText(c.value, k.color, t.position.x, t.position.y, multiplier);
        }
    }
}
