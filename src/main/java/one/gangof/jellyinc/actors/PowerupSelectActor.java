/*
 * Builds a one-item-wide carousel of powerups over a background image, each conveyor cell showing
 * the powerup's looping animation above a looping gem icon and its price. The cells sit in one row
 * in a ScrollPane stripped of its input listeners, so the displayed powerup changes only through
 * selectItem, selectPrevious and selectNext. The selected Powerup and its index in the powerup
 * list are kept together, and the index answers hasPrevious and hasNext.
 */
package one.gangof.jellyinc.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.powerups.Powerup;

public class PowerupSelectActor extends Stack {

    private Table bg;
    private Table items;
    private ScrollPane scroller;
    private Powerup selectedItem;
    /**
     * Index into the powerup list; 0 before any selection and unchanged when selectItem finds no
     * match.
     */
    private int selectedItemIndex = 0;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    public PowerupSelectActor() {
        this.createBg();
        this.createItems();
    }

    private void createBg() {
        this.bg = new Table();

        this.bg.add(
            new Image(Env.game.getAssets().getAtlasRegion("ui_screen_select_bg"))
        );

        this.add(this.bg);
    }

    private void createItems() {
        this.items = new Table();

        // Cells follow the list order, so cell i must show powerup i for selectItem's scroll
        // offset to land on the right one.
        for (Powerup powerup : Env.game.getPowerups().getAll()) {
            Animation anim = new Animation(
                0.1f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                    .findRegions(powerup.getTextureName())
            );
            anim.setPlayMode(Animation.PlayMode.LOOP);
            AnimationDrawable drawable = new AnimationDrawable(anim);
            AnimationActor actor = new AnimationActor(drawable);

            Table priceTable = new Table();

            // The price icon is the untinted gem animation, with a slower 0.15 second frame
            // duration than the powerup's 0.1.
            Animation gemAnim = new Animation(
                0.15f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                    .findRegions("gem_move")
            );

            gemAnim.setPlayMode(Animation.PlayMode.LOOP);
            AnimationDrawable gemDrawable = new AnimationDrawable(gemAnim);

            AnimationActor gemActor = new AnimationActor(gemDrawable);

            Label priceLabel = new Label(
                "" + powerup.getPrice(),
                Env.game.getAssets().get("skins/ui.skin", Skin.class),
                "dark"
            );

            priceLabel.setFontScale(2);

            priceTable.add(gemActor);
            priceTable.add(priceLabel).padTop(4).padLeft(12);

            Stack stack = new Stack();

            stack.add(
                new Image(
                    Env.game.getAssets().getAtlasRegion("ui_screen_select_conveyor")
                )
            );

            Table fgTable = new Table();

            // A spacer row spanning columns of 80 + 64 + 80 pixels, making each cell 224 pixels
            // wide.
            fgTable.add().height(6).colspan(3).row();

            fgTable.add().width(80);
            fgTable.add(actor).width(64).height(64);
            fgTable.add().width(80).row();

            fgTable.add(priceTable).height(54).colspan(3);

            stack.add(fgTable);

            this.items.add(stack);
        }

        this.scroller = new ScrollPane(this.items);
        this.scroller.setScrollingDisabled(false, true);

        // Without these listeners the pane ignores drags and wheel scrolling; the second loop
        // copies the listener array before removing from it.
        for (EventListener listener : this.scroller.getCaptureListeners()) {
            this.scroller.removeCaptureListener(listener);
        }

        for (EventListener listener : this.scroller.getListeners().toArray(EventListener.class)) {
            this.scroller.removeListener(listener);
        }

        Table wrapper = new Table();

        // The viewport is one 224-pixel cell wide.
        wrapper.add(this.scroller).width(224f);

        this.add(wrapper);
    }

    /**
     * Scrolls to the first powerup with the id, at 224 times its index (index 4 gives 896); if
     * none matches, the selection becomes null while the index and scroll stay put.
     */
    public void selectItem(String powerupId) {
        boolean found = false;
        float scrollX = 0;

        for (int i = 0; i < Env.game.getPowerups().getAll().size && !found; i++) {
            Powerup powerup = Env.game.getPowerups().getAll().get(i);

            if (powerup.getId().equals(powerupId)) {
                found = true;
                this.selectedItemIndex = i;
                selectedItem = powerup;
                scrollX = 224f * i;
            }
        }

        if (found) {
            this.scroller.setScrollX(scrollX);
        } else {
            this.selectedItem = null;
        }
    }

    public boolean hasPrevious() {
        return this.selectedItemIndex > 0;
    }

    /**
     * Steps back via selectItem, ignored at index 0.
     */
    public void selectPrevious() {
        int previousIndex = this.selectedItemIndex - 1;

        if (previousIndex >= 0) {
            this.selectItem(
                Env.game.getPowerups().getAll().get(previousIndex).getId()
            );
        }
    }

    public boolean hasNext() {
        return this.selectedItemIndex < Env.game.getPowerups().getAll().size - 1;
    }

    /**
     * Steps forward via selectItem, ignored at the last index.
     */
    public void selectNext() {
        int nextIndex = this.selectedItemIndex + 1;

        if (nextIndex < Env.game.getPowerups().getAll().size) {
            this.selectItem(
                Env.game.getPowerups().getAll().get(nextIndex).getId()
            );
        }
    }

    /**
     * Null until selectItem finds a match, and again after a failed lookup.
     */
    public Powerup getSelectedItem() {
        return this.selectedItem;
    }

    public void update() {
    }
}
