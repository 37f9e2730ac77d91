/*
 * Builds a one-item-wide carousel of gems over a background image; each gem gets a conveyor cell
 * showing its amount, its looping animation, and a tinted coin with its price. The cells sit in a
 * single row inside a ScrollPane whose input listeners are removed, so the visible gem changes
 * only when selectItem, selectPrevious or selectNext set the scroll position. Selection is tracked
 * both as the Gem and as its index in the gem list, and that index drives hasPrevious and hasNext.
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.gems.Gem;

public class GemsSelectActor extends Stack {

    private Table bg;
    private Table items;
    private ScrollPane scroller;
    private Gem selectedItem;
    /**
     * Index into the gem list; it stays 0 until a selection is made and keeps its last value when
     * selectItem finds no match.
     */
    private int selectedItemIndex = 0;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    public GemsSelectActor() {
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

        // Cells are added in list order, so cell i shows gem i; the index arithmetic in selectItem
        // relies on that order staying the same.
        for (Gem gem : Env.game.getGems().getAll()) {
            Label label = new Label(
                "" + gem.getAmount(),
                Env.game.getAssets().get("skins/ui.skin", Skin.class),
                "dark"
            );

            label.setFontScale(2);
            label.setAlignment(Align.center);

            Animation anim = new Animation(
                0.1f,
                Env.game.getAssets().get("atlases/textures.atlas", TextureAtlas.class)
                    .findRegions(gem.getTextureName())
            );
            anim.setPlayMode(Animation.PlayMode.LOOP);
            AnimationDrawable drawable = new AnimationDrawable(anim);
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

            Label priceLabel = new Label(
                "" + gem.getPrice(),
                Env.game.getAssets().get("skins/ui.skin", Skin.class),
                "dark"
            );

            priceLabel.setFontScale(2);

            priceTable.add(coinActor);
            priceTable.add(priceLabel).padTop(4).padLeft(12);

            Stack stack = new Stack();

            stack.add(
                new Image(
                    Env.game.getAssets().getAtlasRegion("ui_screen_select_conveyor")
                )
            );

            Table fgTable = new Table();

            // Top spacer row spanning all three columns; the 80 + 64 + 80 pixel columns below make
            // each cell 224 pixels wide.
            fgTable.add().height(6).colspan(3).row();

            fgTable.add().width(80);
            fgTable.add(label).width(36).height(28).center();
            fgTable.add().width(80).row();

            fgTable.add().width(80);
            fgTable.add(actor).width(64).height(36);
            fgTable.add().width(80).row();

            fgTable.add(priceTable).height(54).colspan(3);

            stack.add(fgTable);

            this.items.add(stack);
        }

        this.scroller = new ScrollPane(this.items);
        // Horizontal scrolling stays on so setScrollX can move the row; vertical scrolling is off.
        this.scroller.setScrollingDisabled(false, true);

        // Stripping the pane's own capture and regular listeners stops touch drags and wheel
        // scrolling; the second loop iterates a copied array while removing.
        for (EventListener listener : this.scroller.getCaptureListeners()) {
            this.scroller.removeCaptureListener(listener);
        }

        for (EventListener listener : this.scroller.getListeners().toArray(EventListener.class)) {
            this.scroller.removeListener(listener);
        }

        Table wrapper = new Table();

        // The viewport is exactly one 224-pixel cell wide, so only the selected item is visible.
        wrapper.add(this.scroller).width(224f);

        this.add(wrapper);
    }

    /**
     * Searches the gem list by id and scrolls to the first match, e.g. the gem at index 2 gives
     * scrollX 448. When nothing matches, the selection becomes null but the index and scroll
     * position are left as they were.
     */
    public void selectItem(String gemId) {
        boolean found = false;
        float scrollX = 0;

        for (int i = 0; i < Env.game.getGems().getAll().size && !found; i++) {
            Gem gem = Env.game.getGems().getAll().get(i);

            if (gem.getId().equals(gemId)) {
                found = true;
                this.selectedItemIndex = i;
                selectedItem = gem;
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

    public void selectPrevious() {
        // Moves one step back through selectItem, doing nothing at index 0.
        int previousIndex = this.selectedItemIndex - 1;

        if (previousIndex >= 0) {
            this.selectItem(
                Env.game.getGems().getAll().get(previousIndex).getId()
            );
        }
    }

    public boolean hasNext() {
        return this.selectedItemIndex < Env.game.getGems().getAll().size - 1;
    }

    public void selectNext() {
        // Moves one step forward, doing nothing when the current index is the last.
        int nextIndex = this.selectedItemIndex + 1;

        if (nextIndex < Env.game.getGems().getAll().size) {
            this.selectItem(
                Env.game.getGems().getAll().get(nextIndex).getId()
            );
        }
    }

    public Gem getSelectedItem() {
        return this.selectedItem;
    }

    public void update() {
    }
}
