/*
 * Builds a one-item-wide carousel of heroes over a background image, where each conveyor cell
 * shows the hero's looping default animation and a coin with its price. Price tables are kept by
 * hero id so update can hide them for heroes that have no price or are already unlocked; they stay
 * visible until update runs. The scroll pane's input listeners are removed, so only selectItem,
 * selectPrevious and selectNext change the shown hero, and the selected index drives hasPrevious
 * and hasNext.
 */
package one.gangof.jellyinc.actors;

import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.utils.ObjectMap;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.heroes.Hero;

public class HeroSelectActor extends Stack {

    private Table bg;
    private Table items;
    private ScrollPane scroller;
    private Hero selectedItem;
    private int selectedItemIndex = 0;
    /**
     * Price row of each hero, keyed by hero id; a repeated id keeps only the last hero's table.
     */
    private ObjectMap<String, Table> priceTables;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    public HeroSelectActor() {
        this.priceTables = new ObjectMap<>();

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

        for (Hero hero : Env.game.getHeroes().getAll()) {
            // Frames are the atlas regions named by the hero's texture prefix followed by default.
            Animation anim = new Animation(
                0.1f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                    .findRegions(hero.texturePrefix + "default")
            );
            anim.setPlayMode(Animation.PlayMode.LOOP);
            AnimationDrawable drawable = new AnimationDrawable(anim);
            // A white tint leaves the colors unchanged and applies only the hero's alpha, e.g. 0.5
            // draws the hero half transparent.
            drawable.setColor(new Color(1.0f, 1.0f, 1.0f, hero.alpha));
            AnimationActor actor = new AnimationActor(drawable);

            Table priceTable = new Table();

            Animation coinAnim = new Animation(
                0.15f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                    .findRegions("coin_move")
            );

            coinAnim.setPlayMode(Animation.PlayMode.LOOP);
            AnimationDrawable coinDrawable = new AnimationDrawable(coinAnim);
            coinDrawable.setColor(new Color(Env.coinColor1));

            AnimationActor coinActor = new AnimationActor(coinDrawable);

            // hero.price is a reference that may be null, in which case the label reads null;
            // update hides such tables.
            Label priceLabel = new Label(
                "" + hero.price,
                Env.game.getAssets().get("skins/ui.skin", Skin.class),
                "dark"
            );

            priceLabel.setFontScale(2);

            priceTable.add(coinActor);
            priceTable.add(priceLabel).padTop(4).padLeft(12);
            this.priceTables.put(hero.id, priceTable);

            Stack stack = new Stack();

            stack.add(
                new Image(
                    Env.game.getAssets().getAtlasRegion("ui_screen_select_conveyor")
                )
            );

            Table fgTable = new Table();

            // The spacer row spans the three columns of 80 + 64 + 80 pixels, giving the same
            // 224-pixel cell width that selectItem steps by.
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

        // With its listeners removed the pane ignores drags and the mouse wheel; the copied array
        // lets removal run while iterating.
        for (EventListener listener : this.scroller.getCaptureListeners()) {
            this.scroller.removeCaptureListener(listener);
        }

        for (EventListener listener : this.scroller.getListeners().toArray(EventListener.class)) {
            this.scroller.removeListener(listener);
        }

        Table wrapper = new Table();

        // One 224-pixel cell fills the viewport, so only the selected hero shows.
        wrapper.add(this.scroller).width(224f);

        this.add(wrapper);
    }

    /**
     * Finds the first hero with the id and scrolls to 224 times its index, e.g. index 3 gives 672;
     * an unknown id clears the selection but keeps the old index and scroll.
     */
    public void selectItem(String heroId) {
        boolean found = false;
        float scrollX = 0;

        for (int i = 0; i < Env.game.getHeroes().getAll().size && !found; i++) {
            Hero hero = Env.game.getHeroes().getAll().get(i);

            if (hero.id.equals(heroId)) {
                found = true;
                this.selectedItemIndex = i;
                selectedItem = hero;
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
     * Steps back by index and reselects through selectItem; at index 0 nothing happens.
     */
    public void selectPrevious() {
        int previousIndex = this.selectedItemIndex - 1;

        if (previousIndex >= 0) {
            this.selectItem(
                Env.game.getHeroes().getAll().get(previousIndex).id
            );
        }
    }

    public boolean hasNext() {
        return this.selectedItemIndex < Env.game.getHeroes().getAll().size - 1;
    }

    /**
     * Steps forward unless the current index is already the last hero.
     */
    public void selectNext() {
        int nextIndex = this.selectedItemIndex + 1;

        if (nextIndex < Env.game.getHeroes().getAll().size) {
            this.selectItem(
                Env.game.getHeroes().getAll().get(nextIndex).id
            );
        }
    }

    public Hero getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * Price tables change visibility only when this runs: a table shows only when the hero has a
     * price and Env.isHeroUnlocked reports it still locked.
     */
    public void update() {
        for (Hero hero : Env.game.getHeroes().getAll()) {
            if (this.priceTables.containsKey(hero.id)) {
                this.priceTables
                    .get(hero.id)
                    .setVisible(
                        hero.price != null && !Env.isHeroUnlocked(hero)
                );
            }
        }
    }
}
