/*
 * Builds a profile settings screen: a header label with the local player's name and level, an edit
 * field for the player's description, and a scrolling list of check boxes under two header labels.
 * The constructor reads each box's starting state from the local Player or from RecordCache, and
 * registers the screen as every box's listener and as a World listener. itemStateChanged keeps
 * onlineModeBox and offlineModeBox from both being checked, stores sound choices in RecordCache
 * and SoundManager, and otherwise writes the permission and role sets back to the player only when
 * some box differs. The description is saved whenever focus leaves the field, and again on
 * dispose.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends BaseScreen implements PocketListener, ItemStateListener
{
	/**
	 * Header label whose text refreshInfo rebuilds from the player's name and level.
	 */
	private ImageLabel info;
	
	/**
	 * Holds the player's description; saveName writes it back through setMessage.
	 */
	private EditField nameField;
		
	/**
	 * These seven boxes mirror, in order, canManage, canInvite, canKick, canMute, canBan,
	 * canRename and canAdmin, and are passed to setPermissions in that same order.
	 */
	private CheckBox vibrationBox;
	private CheckBox backlightBox;
	private CheckBox autoSaveBox;
	private CheckBox hintsBox;
	private CheckBox dimBox;
	private CheckBox fullscreenBox;
	private CheckBox keyLockBox;
	
	private ScrollableList optionsList;

	/**
	 * These four boxes feed setRoles; onlineModeBox stands for "has access but not trusted", and
	 * offlineModeBox stands for "trusted".
	 */
	private CheckBox onlineModeBox;
	private CheckBox offlineModeBox;
	private CheckBox blockBox;
	private CheckBox hideBox;
	
	/**
	 * Unlike the player boxes, these two are stored only in RecordCache (keys 16 and 17) and
	 * applied to SoundManager.
	 */
	private CheckBox soundEffectsBox;
	private CheckBox muteBox;
	
	/**
	 * Starts from TutorialBalloon.isActive() and drives the tutor overlay shown by showTutor.
	 */
	private CheckBox showHiddenBox;
	
	public SettingsScreen()
	{
		super(false, (byte) 4);
		
		showTitle(null, Messages.profileLabel);
		
		Player player = World.getInstance().getLocalPlayer();
	    
		// MAIN INFO
		info = new ImageLabel(player.getKind(), null);
		
		// Sets the text before the polygon is sized, so that updatePreferredWidth below measures
		// the real text.
		refreshInfo();
		
		info.setFont(UiConstants.fontMedium.withColor(UiConstants.colorBackground));
		info.setPosition(getWidth()/2, ComponentCanvas.getTitleHeight() + 5);
		info.setAnchor(Graphics.HCENTER | Graphics.TOP);
		int w = Math.min(getInnerWidth(), 200);
		// The rounded rectangle is at most 200 wide and at least 54 high, or two text lines plus
		// 10 if that is taller; with a 16-pixel font, 42 < 54 gives 54, and with a 24-pixel font
		// it gives 58.
		int h = Math.max(54, info.getFont().getHeight() * 2 + 10);
		info.setPolygon(new short[]{0, 0, (short) w, 0, (short) w, (short) h, 0, (short) h}, true, 10,
				UiConstants.UNEDITABLE);
		info.updatePreferredWidth();
		addComponent(info);
		
		// NAME FIELD
		nameField = new EditField(Messages.isLabel, player.getDescription(), 100, 0);
		// Each block is placed below the bottom of the previous one, so info must be sized before
		// nameField, and nameField before optionsList.
		nameField.setPosition(0, info.getBottom() + 5);
		nameField.setWidth(getWidth());
		nameField.updateHeight();
		addComponent(nameField);
		
		// OPTIONS LIST
		optionsList = new ScrollableList(15);
		optionsList.setPosition(5, nameField.getBottom() + 10);
		// The list fills the rest of the screen, from its own top down to the bottom bar.
		optionsList.setSize(getWidth() - 5, getHeight() - optionsList.getTop() - ComponentCanvas.getBottomHeight());
		addComponent(optionsList);
		
		player = World.getInstance().getLocalPlayer();
		
		ImageLabel l = new ImageLabel(null, Messages.whoCanSeePositionQuestion);
		
		// Header labels are 10 narrower than the list, and each box copies the label's width
		// before fitToLabel.
		int boxWidth = optionsList.getWidth() - 10;
		
		l.setTextColor(UiConstants.colorBackground);
		l.setWidth(boxWidth);
		l.updatePreferredHeight();
		l.setAlignment(6);
		l.setUserData(false);
		optionsList.appendItem(l);

		showHiddenBox = new CheckBox(Messages.showHelpLabel, TutorialBalloon.isActive());
		showHiddenBox.setWidth(l.getWidth());
		showHiddenBox.fitToLabel();
		showHiddenBox.setListener(this);
		optionsList.appendItem(showHiddenBox);

		// Trusted wins over access here, so at most one of this box and the next starts checked.
		onlineModeBox = new CheckBox(Messages.friendsOnlyLabel, player.hasAccess() && !player.isTrusted());
		onlineModeBox.setWidth(l.getWidth());
		onlineModeBox.fitToLabel();
		onlineModeBox.setListener(this);
		optionsList.appendItem(onlineModeBox);

		offlineModeBox = new CheckBox(Messages.everyoneLabel, player.isTrusted());
		offlineModeBox.setWidth(l.getWidth());
		offlineModeBox.fitToLabel();
		offlineModeBox.setListener(this);
		optionsList.appendItem(offlineModeBox);

		blockBox = new CheckBox(Messages.notifySmsLabel, player.isBlocked());
		blockBox.setWidth(l.getWidth());
		blockBox.fitToLabel();
		blockBox.setListener(this);
		optionsList.appendItem(blockBox);

		hideBox = new CheckBox(Messages.notifyEmailLabel, player.isHidden());
		hideBox.setWidth(l.getWidth());
		hideBox.fitToLabel();
		hideBox.setListener(this);
		optionsList.appendItem(hideBox);

		// Checked only if the stored string is "true"; the default "false" leaves it unchecked
		// when nothing is stored.
		muteBox = new CheckBox(Messages.useSoundsLabel, String.valueOf(true).equals(RecordCache.getString(16L, String.valueOf(false))));
		muteBox.setWidth(l.getWidth());
		muteBox.fitToLabel();
		muteBox.setListener(this);
		optionsList.appendItem(muteBox);

		// Its default is "true", so it starts checked until a "false" is stored.
		soundEffectsBox = new CheckBox(Messages.useVibrationLabel, String.valueOf(true).equals(RecordCache.getString(17L, String.valueOf(true))));
		soundEffectsBox.setWidth(l.getWidth());
		soundEffectsBox.fitToLabel();
		soundEffectsBox.setListener(this);
		optionsList.appendItem(soundEffectsBox);
		
		player = World.getInstance().getLocalPlayer();
		
		l = new ImageLabel(null, Messages.interestsLabel);
		
		boxWidth = optionsList.getWidth() - 10;
		
		l.setTextColor(UiConstants.colorBackground);
		l.setWidth(boxWidth);
		l.updatePreferredHeight();
		l.setAlignment(6);
		l.setUserData(false);
		optionsList.appendItem(l);
		
		vibrationBox = new CheckBox(Messages.playLabel, player.canManage());
		vibrationBox.setWidth(l.getWidth());
		vibrationBox.fitToLabel();
		vibrationBox.setListener(this);
		optionsList.appendItem(vibrationBox);

		backlightBox = new CheckBox(Messages.collectLabel, player.canInvite());
		backlightBox.setWidth(l.getWidth());
		backlightBox.fitToLabel();
		backlightBox.setListener(this);
		optionsList.appendItem(backlightBox);
		
		autoSaveBox = new CheckBox(Messages.tradeLabel, player.canKick());
		autoSaveBox.setWidth(l.getWidth());
		autoSaveBox.fitToLabel();
		autoSaveBox.setListener(this);
		optionsList.appendItem(autoSaveBox);
		
		hintsBox = new CheckBox(Messages.eventsLabel, player.canMute());
		hintsBox.setWidth(l.getWidth());
		hintsBox.fitToLabel();
		hintsBox.setListener(this);
		optionsList.appendItem(hintsBox);
		
		dimBox = new CheckBox(Messages.socializeLabel, player.canBan());
		dimBox.setWidth(l.getWidth());
		dimBox.fitToLabel();
		dimBox.setListener(this);
		optionsList.appendItem(dimBox);
		
		fullscreenBox = new CheckBox(Messages.travelLabel, player.canRename());
		fullscreenBox.setWidth(l.getWidth());
		fullscreenBox.fitToLabel();
		fullscreenBox.setListener(this);
		optionsList.appendItem(fullscreenBox);
		
		keyLockBox = new CheckBox(Messages.meetingLabel, player.canAdmin());
		keyLockBox.setWidth(l.getWidth());
		keyLockBox.fitToLabel();
		keyLockBox.setListener(this);
		optionsList.appendItem(keyLockBox);
		
		showTutor(new EntityInfoLabel(this));
		// Focus starts on the name field, so the first move away from it triggers saveName in
		// focusOn.
		focusOn(nameField);
	    
		// listen to world updates
		World.getInstance().addListener(this);
	}
	
	/**
	 * Repeats the constructor's geometry for the current screen size, because each position
	 * depends on the widget placed above it.
	 */
	public final void relayoutScreen()
	{
		super.relayoutScreen();

		// MAIN INFO
		info.setPosition(getWidth()/2, ComponentCanvas.getTitleHeight() + 5);
		info.setAnchor(Graphics.HCENTER | Graphics.TOP);
		
		int w = Math.min(getInnerWidth(), 200);
		int h = Math.max(54, info.getFont().getHeight() * 2 + 10);
		
		info.setPolygon(new short[]{0, 0, (short) w, 0, (short) w, (short) h, 0, (short) h}, true, 10,
				UiConstants.UNEDITABLE);
		info.updatePreferredWidth();

		// NAME FIELD
		nameField.setPosition(0, info.getBottom() + 5);
		nameField.setWidth(getWidth());
		nameField.updateHeight();
		
		// The list is removed and added again around the change to its bounds.
		removeComponent(optionsList);
		
		// OPTIONS LIST
		optionsList.setPosition(5, nameField.getBottom() + 10);
		optionsList.setSize(getWidth() - 5, getHeight() - optionsList.getTop() - ComponentCanvas.getBottomHeight());
		addComponent(optionsList);
		
		// Replaces the tutor overlay with a new one built for the new layout.
		hideTutor(tutor);

		showTutor(new EntityInfoLabel(this));
		
		repaint();
	}
	
	private void refreshInfo()
	{
		Player player = World.getInstance().getLocalPlayer();
		info.setText(player.getName() + '\n' + 
			Messages.formatPlaceholder(Messages.pointsMessage, String.valueOf(player.getLevel())));
	}
	
	/**
	 * Each box click funnels through here; the sound, vibration and help branches return early, so
	 * only the other boxes reach the write-back to the player.
	 */
	public final void itemStateChanged(Widget item)
	{
		if ((item instanceof CheckBox))
		{
			if ((item == onlineModeBox) && onlineModeBox.isChecked())
			{
				// Checking one of the pair clears the other, while unchecking leaves both
				// unchecked, which the role check below maps to no access.
				offlineModeBox.setChecked(false);
			}
			else if ((item == offlineModeBox) && offlineModeBox.isChecked())
			{
				onlineModeBox.setChecked(false);
			}
			
			else if (item == muteBox)
			{
				SoundManager.getInstance().setMute(! muteBox.isChecked());
				RecordCache.putString(16L, String.valueOf(muteBox.isChecked()));
				return;
			}	
			else if (item == soundEffectsBox)
			{
				SoundManager.getInstance().setVibrationEnabled(soundEffectsBox.isChecked());
				RecordCache.putString(17L, String.valueOf(soundEffectsBox.isChecked()));
				return;
			}
			
			else if (item == showHiddenBox)
			{
				// toggle the overlay when its state differs from the box
				if ((tutor != null) && (tutor.isHidden() == showHiddenBox.isChecked()))
				{
					tutor.toggleActive();
				}
				return;
			}
			
			else if ((item == hideBox) && hideBox.isChecked())
			{
				// show an info dialog if the status is empty
				if (World.getInstance().getLocalPlayer().getStatus().length() == 0)
				{
					(new InfoDialog(this, Messages.infoTitle,
							Messages.emailNotificationHelpMessage, true)).show();
				}
			}
			
			// apply changed settings
			
			Player player = World.getInstance().getLocalPlayer();
			
			// All seven flags are sent together, but only when at least one box disagrees with the
			// player.
			if ((vibrationBox.isChecked() != player.canManage()) ||
					(backlightBox.isChecked() != player.canInvite()) ||
					(autoSaveBox.isChecked() != player.canKick()) ||
					(hintsBox.isChecked() != player.canMute()) ||
					(dimBox.isChecked() != player.canBan()) || 
					(fullscreenBox.isChecked() != player.canRename()) || 
					(keyLockBox.isChecked() != player.canAdmin()))
			{
				player.setPermissions(
						vibrationBox.isChecked(),
						backlightBox.isChecked(),
						autoSaveBox.isChecked(),
						hintsBox.isChecked(),
						dimBox.isChecked(),
						fullscreenBox.isChecked(), 
						keyLockBox.isChecked());
			}
			
			// Example: a player with access but not trusted has onlineModeBox checked; after
			// offlineModeBox is checked, onlineModeBox is cleared and offlineModeBox no longer
			// equals isTrusted(), so setRoles(false, true, ...) runs.
			if (
					(onlineModeBox.isChecked() && ! player.hasAccess()) ||
					(! onlineModeBox.isChecked() && player.hasAccess() && ! player.isTrusted()) ||
					(offlineModeBox.isChecked() != player.isTrusted()) ||
					(blockBox.isChecked() != player.isBlocked()) || 
					(hideBox.isChecked() != player.isHidden()))
			{
				player.setRoles(onlineModeBox.isChecked(), offlineModeBox.isChecked(),
						blockBox.isChecked(), hideBox.isChecked());
			}
		}
	}
	
	/**
	 * Writes the field only when its text differs from the current description, so repeated calls
	 * with no edit do nothing.
	 */
	private void saveName()
	{
		Player player = World.getInstance().getLocalPlayer();

		if (! nameField.getText().equals(player.getDescription()))
		{
			player.setMessage(nameField.getText());
		}
	}

	public final void onButtonPressed(MenuItem cmd)
	{
	}
	
	/**
	 * Refreshes the header only for type-49 events whose first long value is the local player's
	 * id.
	 */
	public final void onMessage(UpdateEvent evt)
	{
		if (evt.isType(49))
		{
			long id = evt.getLongAt(0);
			if (id == World.getInstance().getLocalPlayer().getId())
			{
				// updates the info label's text
				refreshInfo();
				repaint();
			}
		}
	}
	
	/**
	 * Saves the name before the focus actually moves away from the field, whichever widget gets
	 * focus next.
	 */
	public final boolean focusOn(Widget w)
	{
		Widget current = getFocused();
		
		// did the name field have the focus?
		if ((current != null) && (current == nameField))
		{
			// save the name if it changed
			saveName();
		}
		
		return super.focusOn(w);
	}
	
	/**
	 * Catches an edit still in the field when the screen closes without a focus change.
	 */
	public final void dispose()
	{
		// save the name if it changed
		saveName();

		super.dispose();
	}
	
	public final void paint(Graphics g)
	{
		// Background colour covers everything above the name field, and the fill colour covers the
		// rest; the components are then drawn over both.
		g.setColor(UiConstants.colorBackground);
		g.fillRect(0, 0, getWidth(), nameField.getTop());
		g.setColor(UiConstants.colorFill);
		g.fillRect(0, nameField.getTop(), getWidth(), getHeight() - nameField.getTop());
		
		getWidth();
		getHeight();
		super.paint(g);
	}

	public final EditField getNameField()
	{
		
		return nameField;
	}

	public final CheckBox getVibrationBox()
	{
		
		return vibrationBox;
	}

	public final CheckBox getBacklightBox()
	{
		
		return backlightBox;
	}

	public final CheckBox getAutoSaveBox()
	{
		
		return autoSaveBox;
	}

	public final CheckBox getHintsBox()
	{
		
		return hintsBox;
	}

	public final CheckBox getDimBox()
	{
		
		return dimBox;
	}

	public final CheckBox getFullscreenBox()
	{
		
		return fullscreenBox;
	}

	public final CheckBox getKeyLockBox()
	{
		
		return keyLockBox;
	}

	public final CheckBox getOnlineModeBox()
	{
		
		return onlineModeBox;
	}

	public final CheckBox getOfflineModeBox()
	{
		
		return offlineModeBox;
	}

	/**
	 * Returns blockBox, the third setRoles argument tied to isBlocked.
	 */
	public final CheckBox getNotifyBox()
	{
		
		return blockBox;
	}

	/**
	 * Returns hideBox, the fourth setRoles argument tied to isHidden.
	 */
	public final CheckBox getConfirmExitBox()
	{
		
		return hideBox;
	}

	public final CheckBox getMuteBox()
	{
		
		return muteBox;
	}

	public final ScrollableList getOptionsList()
	{
		
		return optionsList;
	}

	/**
	 * Returns the box that controls vibration and RecordCache key 17.
	 */
	public final CheckBox getSoundEffectsBox()
	{
		
		return soundEffectsBox;
	}

	/**
	 * Returns the box that shows or hides the tutor overlay.
	 */
	public final CheckBox getShowHiddenBox()
	{
		
		return showHiddenBox;
	}
}
