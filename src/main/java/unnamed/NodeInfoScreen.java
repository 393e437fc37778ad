/*
 * Sliding panel describing a cell. A top label names who discovered it and when, and a one-row
 * list sits below a 64-pixel band around the vertical centre. Once the panel is at rest, paint
 * fills that band with the cell's image, its name above and a rating box to the right. setNode
 * fills the label and the list's first row, then gives the list focus.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;

public class NodeInfoScreen extends SlidingPanel {
    protected ScrollableList list;
    private ImageLabel nameLabel;
    protected Cell node;
    
    public NodeInfoScreen(BaseScreen parent, Cell node) {
        super(parent, Messages.cellLabel);
        
        // Create the image label for the name
        nameLabel = new ImageLabel(null, null);
        nameLabel.setPosition(5, ComponentCanvas.getTitleHeight());
        nameLabel.setWidth(getScreen().getInnerWidth());
        nameLabel.setAlignment(20);
        addComponent(nameLabel);
        
        // Create the scrollable list for additional info
        list = new ScrollableList(Messages.descriptionLabel, 1);
        list.disableNavigation();
        // The list starts 2 pixels below the band. With height 320 that is (320 + 64) / 2 + 2 =
        // 194, while paint puts the name's bottom at (320 - 64) / 2 - 2 = 126.
        list.setPosition(0, (getHeight() + 64) / 2 + 2);
        list.setSize(getWidth(), getHeight() - ComponentCanvas.getBottomHeight() - list.getTop());
        addComponent(list);
        
        ImageLabel blank = new ImageLabel(null, null);
        blank.setTextColor(UiConstants.colorBackground);
        blank.setWidth(list.getWidth());
        blank.setAlignment(20);
        // setNode reads row 0 as an ImageLabel, so this row must be in place before setNode is
        // called.
        list.appendItem(blank);
        
        setNode(node);
    }

    public void layoutSelf() {
        super.layoutSelf();
        
        // Update title bar size
        titleBar.setSize(getWidth(), ComponentCanvas.getTitleHeight());
        
        // Update name label position and size
        nameLabel.setPosition(5, ComponentCanvas.getTitleHeight());
        nameLabel.setWidth(getScreen().getInnerWidth());
        nameLabel.setAlignment(20);
        
        // Update list position and size
        list.setPosition(0, (getHeight() + 64) / 2 + 2);
        list.setSize(getWidth(), getHeight() - ComponentCanvas.getBottomHeight() - list.getTop());
        // The list is emptied and a fresh row appended, keeping the row-0 ImageLabel that setNode
        // expects. That row's text is reset to the no-details message.
        list.clear();
        
        ImageLabel blank = new ImageLabel(null, null);
        blank.setTextColor(UiConstants.colorBackground);
        blank.setWidth(list.getWidth());
        blank.setAlignment(20);
        list.appendItem(blank);
        blank.setText(Messages.noDetailsMessage);
        blank.updatePreferredHeight();
        
        repaint();
    }

    public void setNode(Cell node) {
        this.node = node;
        
        // Update the image label with owner info
        if (node.getOwner() != null) {
            nameLabel.loadImage(node.getOwner().getKind());
            nameLabel.setText(Messages.formatPlaceholders(Messages.discoveredByMessage,
                    new String[] { node.getOwner().getName(), Messages.formatTimestamp(node.getTimestamp(), false) }));
        } else {
            // A cell without an owner shows image key 1 and the unknown-discoverer text instead of
            // a name and time.
            nameLabel.loadImage(1);
            nameLabel.setText(Messages.unknownDiscovererLabel);
        }
        nameLabel.updatePreferredHeight();
        
        // Update the list
        ImageLabel li = (ImageLabel) list.getItem(0);
        li.setText(Messages.noDetailsMessage);
        li.updatePreferredHeight();
        
        setFocus(list);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if (isAtRest()) {
            UiConstants.fontMedium.withColor(UiConstants.colorBackground).drawStringAt(g, node.getName(), getWidth() / 2, (getHeight() - 64) / 2 - 2,
                    33);
            g.drawImage(ImageCache.getImageByKey(node.getKind()), getWidth() / 2, getHeight() / 2, 3);
            
            // The rating is truncated to an int, so a ratio of 3.7 shows as 3 / 5. The box side is
            // the larger of the text width plus 4 and the font height, so the text fits inside a
            // square centred on centerX.
            String ratio = (int) node.getRatio() + " / " + 5;
            BitmapFont font = BitmapFont.getFont(UiConstants.fontFace, UiConstants.fontSize);
            int ratingHeight = Math.max(font.stringWidth(ratio) + 4, font.getHeight());

            int centerX = (getWidth() + (getWidth() + 64) / 2) / 2;
            int centerY = (getHeight() - ratingHeight) / 2;
            UiConstants.fontMedium.withColor(UiConstants.colorBackground).drawStringAt(g, Messages.ratingLabel, centerX, centerY,
                    33);
            g.setColor(UiConstants.colorBackground);
            g.fillRect(centerX - ratingHeight / 2, centerY, ratingHeight, ratingHeight);
            font.drawStringAt(g, ratio, centerX, centerY + ratingHeight / 2, 1);
        }
    }
}
