/*
 * Builds a one-item-wide carousel of the visible in-app purchases, each conveyor cell holding a
 * static image and a label with the purchase's text. Labels are kept by id so update can hide them
 * once a purchase is made and fill in text that was empty when the cell was built. As in the other
 * select actors, the scroll pane's input listeners are removed and only selectItem positions it,
 * with the selected index in the visible list driving hasPrevious and hasNext.
 */
package one.gangof.jellyinc.actors;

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
import one.gangof.jellyinc.iaps.Iap;

public class IapSelectActor extends Stack {

    private Table bg;
    private Table items;
    private ScrollPane scroller;
    private Iap selectedItem;
    private int selectedItemIndex = 0;
    /**
     * Text label of each purchase cell, keyed by purchase id.
     */
    private ObjectMap<String, Label> priceLabels;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    public IapSelectActor() {
        this.priceLabels = new ObjectMap<>();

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

        // Only the purchases from getAllVisible get cells, so selection indices count visible ones
        // alone.
        for (Iap iap : Env.game.getIaps().getAllVisible()) {
            Image image = new Image(
                Env.game.getAssets().getAtlasRegion(
                    iap.getTextureName()
                )
            );

            Table priceTable = new Table();

            Label label = new Label(
                iap.getLabel(),
                Env.game.getAssets().get("skins/ui.skin", Skin.class),
                "dark"
            );

            label.setFontScale(2);

            priceTable.add(label);
            this.priceLabels.put(iap.getId(), label);

            Stack stack = new Stack();

            stack.add(
                new Image(
                    Env.game.getAssets().getAtlasRegion("ui_screen_select_conveyor")
                )
            );

            Table fgTable = new Table();

            // A spacer row over columns of 64 + 96 + 64 pixels, which also totals the 224-pixel
            // cell width.
            fgTable.add().height(10).colspan(3).row();

            fgTable.add().width(64);
            fgTable.add(image).width(96).height(64);
            fgTable.add().width(64).row();

            fgTable.add(priceTable).height(54).colspan(3);

            stack.add(fgTable);

            this.items.add(stack);
        }

        this.scroller = new ScrollPane(this.items);
        this.scroller.setScrollingDisabled(false, true);

        // Removing the pane's listeners stops drags and wheel scrolling; the second loop works on
        // a copy so removal does not disturb its iteration.
        for (EventListener listener : this.scroller.getCaptureListeners()) {
            this.scroller.removeCaptureListener(listener);
        }

        for (EventListener listener : this.scroller.getListeners().toArray(EventListener.class)) {
            this.scroller.removeListener(listener);
        }

        Table wrapper = new Table();

        wrapper.add(this.scroller).width(224f);

        this.add(wrapper);
    }

    /**
     * Looks the id up in the visible list and scrolls to 224 times its index (index 1 gives 224);
     * on no match it clears the selection while keeping the index and scroll.
     */
    public void selectItem(String iapId) {
        boolean found = false;
        float scrollX = 0;

        for (int i = 0; i < Env.game.getIaps().getAllVisible().size && !found; i++) {
            Iap iap = Env.game.getIaps().getAllVisible().get(i);

            if (iap.getId().equals(iapId)) {
                found = true;
                this.selectedItemIndex = i;
                selectedItem = iap;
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
     * Steps back one visible purchase, doing nothing at index 0.
     */
    public void selectPrevious() {
        int previousIndex = this.selectedItemIndex - 1;

        if (previousIndex >= 0) {
            this.selectItem(
                Env.game.getIaps().getAllVisible().get(previousIndex).getId()
            );
        }
    }

    public boolean hasNext() {
        return this.selectedItemIndex < Env.game.getIaps().getAllVisible().size - 1;
    }

    /**
     * Steps forward one visible purchase unless at the last.
     */
    public void selectNext() {
        int nextIndex = this.selectedItemIndex + 1;

        if (nextIndex < Env.game.getIaps().getAllVisible().size) {
            this.selectItem(
                Env.game.getIaps().getAllVisible().get(nextIndex).getId()
            );
        }
    }

    public Iap getSelectedItem() {
        return this.selectedItem;
    }

    public void update() {
        for (Iap iap : Env.game.getIaps().getAllVisible()) {
            if (this.priceLabels.containsKey(iap.getId())) {
                Label label = this.priceLabels
                    .get(iap.getId());

                // Purchased items hide their label entirely.
                if (iap.isPurchased()) {
                    label.setVisible(false);
                } else {
                    label.setVisible(true);

                    // Text set at construction may have been empty; it is refilled from getLabel
                    // whenever the label is shown still empty.
                    if (label.getText() == null || label.getText().length <= 0) {
                        label.setText(iap.getLabel());
                    }
                }
            }
        }
    }
}
