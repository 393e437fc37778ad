/*
 * Runs the login screen: a form with username and password fields and two focusable labels, one
 * opening a language picker and one opening the website, drawn over a background with logo and
 * title images. buildLogos and buildTitle compose those images from polygon masks, both at
 * construction and on relayout. The login command checks cell location properties, swaps the form
 * for a status label, creates a World from the typed credentials, saves them to RecordCache
 * records 5 and 6, and then changes state. Failures go through prepareLogin, which waits for
 * loginState to reach 1, starts an AnimationThread and restores the form. Nothing in this class
 * sets loginState to 1, so it moves there only through the static accessors at the end.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

public final class LoginScreen extends BaseScreen implements Updatable, ItemStateListener
{
  private ScrollableList form;
  private EditField usernameField;
  private EditField passwordField;
  private ImageLabel headerText;
  private ScrollableList languageList;
  private ImageLabel footerText;
  private ImageLabel statusText;
  /**
   * Starts at -1, and prepareLogin sets it to 2. paint shakes the title only in state 2, and
   * focusOn repaints for edit fields only in state 1.
   */
  private byte loginState    = -1;
  private MenuItem loginCommand;
  private MenuItem logoutCommand;
  private MenuItem exitCommand;
  /**
   * True when record 6 held a non-empty password at construction. The form is then left off
   * screen, and paintMenus draws only the exit label on the bottom bar.
   */
  private boolean rememberMe = false;
  private boolean loggedIn   = false;
  /**
   * Holds the plugin or update dialog so that the download and cancel branches of onButtonPressed
   * can dispose of it later.
   */
  private InfoDialog dialog;
  private MenuItem downloadPluginCommand;
  private MenuItem downloadCommand;
  private MenuItem cancelCommand;
  /**
   * Static and reloaded from RecordCache in both the constructor and relayoutScreen, so every
   * instance shares the latest copy.
   */
  private static Image backgroundImage;
  private Image logoImage;
  private Image betaImage;
  private Image titleImage;
  /**
   * Read by paint only while loginState is 2. Frame 0 draws the title centred, an odd frame shifts
   * it 10 px left and an even non-zero frame shifts it 10 px right.
   */
  private byte animation4Frame;

  public LoginScreen()
  {
    super(true, (byte) 6);
    showTitle(null, Messages.welcomeMessage);
    BaseScreen.currentScreen = this;
    // Handle remember me (record 6 holds the remembered password).
    String password = RecordCache.getString(6L, "");
    // A stored password of any length above zero counts as remembered. The logout branch writes ""
    // back so the next construction sees it as not remembered.
    rememberMe = (password.length() > 0);
    // Build GUI.
    backgroundImage = RecordCache.loadImage();
    form = new ScrollableList(4);
    form.setBackgroundColor(UiConstants.colorFill);
    // The form's bottom-centre anchor sits just above the bottom bar, so the form grows upward
    // from there.
    form.setPosition(getWidth()/2, getHeight()-ComponentCanvas.getBottomHeight());
    form.setAnchor(Graphics.HCENTER | Graphics.BOTTOM);
    // Username & password
    String captured = RecordCache.getString(5L, null);
    // The username comes from record 5, then from the application property, then falls back to an
    // empty string on the next line.
    if(captured == null) captured = ((MIDlet) BaseScreen.game).getAppProperty("X-Talrovel-Username");
    usernameField = new EditField(Messages.usernameLabel, captured!=null? captured:"",20, 6);
    usernameField.setWidth(getWidth());
    usernameField.updateHeight();
    usernameField.setListener(this);
    // Password entry is limited to 12 characters and uses the TextField.PASSWORD constraint, so
    // the typed text is masked.
    passwordField = new EditField(Messages.passwordLabel, password, 12, TextField.PASSWORD);
    passwordField.setWidth(getWidth());
    passwordField.updateHeight();
    passwordField.setListener(this);
    // Registers for locale changes; update() relabels every text element when one arrives.
    Messages.addListener(this);
    headerText = new ImageLabel(null, Messages.languageLabel);
    headerText.setWidth(getWidth());
    headerText.updatePreferredHeight();
    headerText.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
    headerText.setFocusable(true);
    footerText = new ImageLabel(null, Messages.notRegisteredMessage);
    footerText.setColor(headerText.getColor());
    footerText.setWidth(headerText.getWidth());
    footerText.updatePreferredHeight();
    footerText.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
    footerText.setFocusable(true);
    // The list height is exactly the sum of its four items' heights. update() and relayoutScreen
    // recompute it the same way whenever a label changes.
    form.setSize(getWidth(), usernameField.getHeight() + passwordField.getHeight() + headerText.getHeight() + footerText.getHeight());
    form.appendItem(usernameField);
    form.appendItem(passwordField);
    form.appendItem(headerText);
    form.appendItem(footerText);
    buildLogos();
    // Add commands.
    loginCommand = new MenuItem(null, Messages.startPlayingLabel, this, 1);
    exitCommand = new MenuItem(null, Messages.quitLabel, this, 0);
    // The exit command is always added, while the login command is added only when no password was
    // remembered.
    addItem(exitCommand);
    logoutCommand = new MenuItem(null, Messages.logoutLabel, this, 1);
    // Add hint box.
    showTutor(new LoginHintBox(this));
    if(rememberMe == false)
    {
      addComponent(form);
      focusOn(form);
      addItem(loginCommand);
    }
    // Add status info.
    statusText = new ImageLabel(null, "");
    statusText.setFont(UiConstants.fontMedium);
    statusText.setTextColor(UiConstants.colorStatusText);
    statusText.setColor(UiConstants.colorBackground);
    statusText.setWidth(getInnerWidth());
    statusText.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
    // With a remembered password and a recognised platform, the login command goes straight to
    // updateItem instead of waiting for the user.
    if(rememberMe == true && PlatformInfo.getPlatform() != PlatformInfo.PLATFORM_UNKNOWN)
    {
      updateItem(loginCommand);
    }
    // On an unrecognised platform the property description is posted once. Any IOException is
    // logged and construction carries on.
    if(PlatformInfo.getPlatform() == PlatformInfo.PLATFORM_UNKNOWN)
    {
      try
      {
        // Send the platform description to support.
        DataOutputStream requestStream = Connector.openDataOutputStream("http://support-host.example/support");
        requestStream.writeUTF(PlatformInfo.describeProperties());
        requestStream.flush();
        requestStream.flush();
        requestStream.close();
        Log.println("Sent to support.");
      }
      catch(IOException e)
      {
        Log.logThrowable(e);
      }
    }
  }
  
  /**
   * Re-applies every size-dependent setting for the current screen dimensions and rebuilds the
   * logo images, because their placement depends on the new size.
   */
  public void relayoutScreen()
  {
    super.relayoutScreen();
    backgroundImage = RecordCache.loadImage();
    form.setBackgroundColor(UiConstants.colorFill);
    form.setPosition(getWidth()/2, getHeight()-ComponentCanvas.getBottomHeight());
    form.setAnchor(Graphics.HCENTER | Graphics.BOTTOM);
    usernameField.setWidth(getWidth());
    usernameField.updateHeight();
    passwordField.setWidth(getWidth());
    passwordField.updateHeight();
    headerText.setWidth(getWidth());
    headerText.updatePreferredHeight();
    headerText.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
    footerText.setColor(headerText.getColor());
    footerText.setWidth(headerText.getWidth());
    footerText.updatePreferredHeight();
    footerText.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
    // The list is emptied before the four items are appended again; without this the items would
    // appear twice.
    form.clear();
    form.setSize(getWidth(), usernameField.getHeight() + passwordField.getHeight() + headerText.getHeight() + footerText.getHeight());
    form.appendItem(usernameField);
    form.appendItem(passwordField);
    form.appendItem(headerText);
    form.appendItem(footerText);
    buildLogos();
    hideTutor(tutor);
    showTutor(new LoginHintBox(this));
    statusText.setFont(UiConstants.fontMedium);
    statusText.setTextColor(UiConstants.colorStatusText);
    statusText.setColor(UiConstants.colorBackground);
    statusText.setWidth(getInnerWidth());
    statusText.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
    statusText.updatePreferredHeight();
    // Centres the status label horizontally and places it just above the bottom bar. For example,
    // a width of 240 and an inner width of 220 give x = 10.
    statusText.setPosition((getWidth()-getInnerWidth())/2, getHeight()-ComponentCanvas.getBottomHeight()-statusText.getHeight());
    LoadingIndicator indicator = new LoadingIndicator();
    indicator.setPosition(getWidth()/2, getHeight()/2);
    indicator.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
    stopAnimation();
    // The animation restarts only while the login command is not among the menu tasks. That covers
    // a login in progress, a logged-in session, and a remembered password that never added the
    // command.
    if(sortedTasks.contains(loginCommand) == false)
    {
      startAnimation();
    }
    repaint();
  }
  
  public void handleKey(int keyCode, int modifiers)
  {
    // FIRE while logged out is handled here; every other key, and FIRE after login, goes to the
    // base screen.
    if(loggedIn == false && keyCode == Canvas.FIRE)
    {
      if(form.isCurrent() == false)
      {
        if(languageList != null && languageList.isCurrent() == true)
        {
          // In the language list the first FIRE checks the focused box and a second FIRE on a
          // checked box applies that language.
          CheckBox select = (CheckBox) languageList.getFocused();
          if(select.isChecked() == false)
          {
            select.setChecked(true);
          }
          else
          {
            applyLanguage();
          }
        }
        else
        {
          // Outside both lists, FIRE acts as the exit command when a password is remembered and as
          // the login command otherwise.
          updateItem(rememberMe? exitCommand : loginCommand);
        }
      }
      else
      {
        // Login form.
        if(headerText.isCurrent() == true)
        {
          showLanguageList();
        }
        else if(footerText.isCurrent() == true)
        {
          openWebsite();
        }
      }
    }
    else
    {
      super.handleKey(keyCode, modifiers);
    }
  }
  
  public void pointerPressed(int x, int y)
  {
    // A tap while the form is current acts on whichever label has focus, not on the tapped point.
    // The coordinates reach only the base handler.
    if(form.isCurrent() == true)
    {
      if(headerText.isCurrent() == true)
      {
        showLanguageList();
      }
      else if(footerText.isCurrent() == true)
      {
        openWebsite();
      }
    }
    else
    {
      super.pointerPressed(x, y);
    }
  }
  
  private void applyLanguage()
  {
    CheckBox select = (CheckBox) languageList.getFocused();
    // Maps the checkbox's display label back to a locale code, so labels must match the names from
    // getLocaleDisplayNames.
    Messages.setLocale(Messages.localeCodeForDisplayName(select.getLabel()));
    form.setFocusable(true);
    focusOn(form);
    // Unchecks every other box so that only the chosen locale stays checked the next time the list
    // is shown.
    for(int i=0; i<languageList.size(); i++)
    {
      CheckBox box = (CheckBox) languageList.getItem(i);
      if(box != select) box.setChecked(false);
    }
    // Remove the list from GUI tree.
    removeComponent(languageList);
  }
  
  private void showLanguageList()
  {
    // Set up the language list on first use.
    if(languageList == null)
    {
      String[] labels = Messages.getLocaleDisplayNames();
      languageList = new ScrollableList(labels.length);
      languageList.setSize(150, 100);
      languageList.setBackgroundColor(UiConstants.colorBackground);
      languageList.setPosition(getWidth()/2, getHeight()/2);
      languageList.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
      addComponent(languageList);
      for(int i=0; i<labels.length; i++)
      {
        CheckBox item = new CheckBox(labels[i], Messages.getLocaleIndex() == i);
        item.setFont(item.getFont().withColor(UiConstants.colorFill));
        item.setWidth(languageList.getWidth());
        item.fitToLabel();
        item.setListener(this);
        languageList.appendItem(item);
        if(Messages.getLocaleIndex() == i) languageList.focusItem(item);
      }
    }
    else
    {
      addComponent(languageList);
    }
    // Now shift focus to language list, dimming login form in the process.
    focusOn(languageList);
    // The form loses focusability while the list is shown; applyLanguage and the login branch
    // restore it.
    form.setFocusable(false);
  }
  
  private void openWebsite()
  {
    try
    {
      // Pick out server from the server URL.
      int start = NetworkThread.serverUrl.indexOf("//")+2;
      int end = NetworkThread.serverUrl.lastIndexOf(':');
      // Open website.
      boolean ovi = ((MIDlet) game).getAppProperty("Ovi") != null;
      String url = "http://" + NetworkThread.serverUrl.substring(start, end) + (ovi == true? "/mobile/ovi/?lang=":"/mobile/?downloaded&lang=") + Messages.getLocale();
      System.out.println(url);
      // Under MIDP, platformRequest returns true when the MIDlet must exit before the request can
      // be served, so the screen exits only in that case.
      if(((MIDlet) game).platformRequest(url) == false)
      {
        // Stay inside the game if website is not opened.
        return;
      }
      BaseScreen.exit();
    }
    catch(ConnectionNotFoundException e)
    {
      InfoDialog dialog = new InfoDialog(this, Messages.errorTitle, Messages.connectionFailedMessage, false);
      dialog.show();
    }
  }
  
  public void onButtonPressed(MenuItem command)
  {
    if(command.equals(loginCommand))
    {
      // Make sure that LAI and CellId is loaded.
      LocationSpotter spotter = Session.getLocationSpotter();
      boolean failed = false;
      spotter.readCellIdProperty();
      failed |= spotter.isLookupFailed();
      spotter.readLaiProperty();
      failed |= spotter.isLookupFailed();
      // Retry if not.
      if(failed == true)
      {
        spotter.readCellIdProperty();
        failed = false;
        failed |= spotter.isLookupFailed();
        spotter.readLaiProperty();
        failed |= spotter.isLookupFailed();
      }
      // Ask user to download plugin.
      if(failed == true)
      {
        // When lookup still fails, the form is restored before the dialog opens. The hint text is
        // filled in only on PLATFORM_JAVA.
        prepareLogin();
        dialog = new InfoDialog(this, Messages.infoTitle, Messages.formatPlaceholder(Messages.pluginMaybeMessage, PlatformInfo.getPlatform() == PlatformInfo.PLATFORM_JAVA ? Messages.pluginStartHintMessage : ""), true);
        dialog.clearTasks();
        // Kept in fields so the later branches can recognise which button was pressed and dispose
        // of the dialog.
        dialog.addItem(downloadPluginCommand = new MenuItem(null, Messages.downloadLabel, this, 1));
        dialog.addItem(cancelCommand = new MenuItem(null, Messages.cancelLabel, this, 0));
        dialog.show();
        return;
      }
      try
      {
        // The animation runs during the login attempt; the finally block stops it on every
        // outcome.
        startAnimation();
        // Update GUI.
        removeItem(loginCommand);
        // The form, and any open language list, is hidden while connecting, and the status label
        // shows the connecting message.
        removeComponent(form);
        if(languageList != null)
        {
          removeComponent(languageList);
          form.setFocusable(true);
        }
        statusText.setText(Messages.connectingMessage);
        statusText.updatePreferredHeight();
        statusText.setPosition((getWidth()-getInnerWidth())/2, getHeight()-ComponentCanvas.getBottomHeight()-statusText.getHeight());
        addComponent(statusText);
        repaint();
        // Do actual login.
        if(usernameField.size() <= 0 || passwordField.size() <= 0)
        {
          throw new AuthenticationException("Username or password not correct.");
        }
        String username = usernameField.getText();
        String password = passwordField.getText();
        // From here on, AuthenticationException, WorldException or any other exception falls to
        // the handlers below, which all call prepareLogin.
        World world = new World(username, password, ImageCache.getInstance());
        // Listen to the notifier.
        world.addListener(ComponentCanvas.owner);
        world.addListener(ComponentCanvas.backdrop);
        // Remember credentials.
        RecordCache.putString(5L, username);
        RecordCache.putString(6L, password);
        loggedIn = true;
        // Show the name of the logged in player.
        removeComponent(statusText);
        statusText.setText(Messages.formatPlaceholder(Messages.loggedInAsMessage, World.getLocalPlayer().getName()));
        statusText.updatePreferredHeight();
        statusText.setPosition((getWidth()-getInnerWidth())/2, getHeight()-ComponentCanvas.getBottomHeight()-statusText.getHeight());
        addComponent(statusText);
        addItem(logoutCommand);
        setAuxiliaryImage(ImageCache.loadImage("/login.png"), Messages.modeLabel);
        // Record 13 is parsed with a default of 0. A value of 2 leads to state 5, while 3 or more
        // restores the state byte from record 8, which defaults to 1. A value that fails to parse
        // lands in the generic handler.
        int disconnectCount = Integer.parseInt(RecordCache.getString(13L, String.valueOf(0)));
        if(disconnectCount < 3)
        {
          changeState((byte) 5);
        }
        else
        {
          // Go to previous view.
          byte state = Byte.parseByte(RecordCache.getString(8L, String.valueOf(1)));
          changeState(state);
        }
        // Start up notifier.
        world.ensureNotifier();
        world.sendKeepAlive();
      }
      catch(AuthenticationException e)
      {
        prepareLogin();
        InfoDialog dialog = new InfoDialog(this, Messages.errorTitle, Messages.wrongCredentialsMessage, false);
        dialog.show();
      }
      catch(WorldException e)
      {
        // A VersionException root cause opens a dialog with download and cancel buttons; any other
        // WorldException opens a retry message.
        if(e.getRootCause() instanceof VersionException)
        {
          prepareLogin();
          dialog = new InfoDialog(this, Messages.infoTitle, Messages.updateTalrovelMessage, true);
          dialog.clearTasks();
          dialog.addItem(downloadCommand = new MenuItem(null, Messages.downloadLabel, this, 1));
          dialog.addItem(cancelCommand = new MenuItem(null, Messages.cancelLabel, this, 0));
          dialog.show();
        }
        else
        {
          prepareLogin();
          InfoDialog dialog = new InfoDialog(this, Messages.errorTitle, Messages.connectionFailedRetryMessage, false);
          dialog.show();
        }
      }
      catch(Exception e)
      {
        // Any other failure is logged, and its message becomes the dialog text.
        Log.logThrowableWithContext("exception", e);
        prepareLogin();
        InfoDialog dialog = new InfoDialog(this, Messages.errorTitle, e.getMessage(), false);
        dialog.show();
      }
      finally
      {
        // Stop animation.
        stopAnimation();
      }
    }
    else if(command.equals(exitCommand) == true)
    {
      BaseScreen.exit();
    }
    else if(command.equals(logoutCommand) == true)
    {
      // Logging out removes this screen from the owner, closes the World, clears the image cache,
      // and erases the stored password while keeping the username in record 5.
      LoginScreen screen = this;
      screen.removeItem(screen.logoutCommand);
      ComponentCanvas.owner.removeScreen(screen);
      World.getInstance().close();
      ImageCache.getInstance();
      ImageCache.clearCache();
      screen.rememberMe = false;
      screen.loggedIn = false;
      RecordCache.putString(6L, "");
      screen.removeComponent(screen.statusText);
      // Rebuilds the logged-out layout: the form is shown and focused, and both exit and login
      // commands are added.
      screen.addComponent(screen.form);
      screen.focusOn(screen.form);
      screen.addItem(screen.exitCommand);
      screen.addItem(screen.loginCommand);
      screen.repaint();
    }
    else if(command.equals(downloadPluginCommand) == true || command.equals(downloadCommand) == true)
    {
      try
      {
        // Pick out server from the server URL.
        int start = NetworkThread.serverUrl.indexOf("//")+2;
        int end = NetworkThread.serverUrl.lastIndexOf(':');
        // Open download page.
        String url = "http://" + NetworkThread.serverUrl.substring(start, end) + (command.equals(downloadPluginCommand)? "/mobile/download/plugin" : "/mobile/download") + "?id=" + NetworkThread.protocolVersion;
        if(((MIDlet) game).platformRequest(url) == true)
        {
          BaseScreen.exit();
        }
      }
      catch(ConnectionNotFoundException e)
      {
        InfoDialog dialog = new InfoDialog(this, Messages.errorTitle, Messages.connectionFailedMessage, false);
        dialog.show();
      }
      // The dialog is disposed of whether or not the page opened; the connection-error dialog is a
      // separate local instance.
      dialog.dispose();
      dialog = null;
    }
    else if(command.equals(cancelCommand) == true)
    {
      dialog.dispose();
      dialog = null;
    }
  }
  
  protected void onStart()
  {
    // While logged out, these hooks pass the exit or login command to updateItem instead of
    // running the base behaviour.
    if(loggedIn == false) updateItem(exitCommand);
    else                  super.onStart();
  }
  
  protected void onStop()
  {
    if(loggedIn == false) updateItem(loginCommand);
    else                  super.onStop();
  }
  
  /**
   * Blocks the calling thread, polling every 100 ms, until loginState becomes 1; an interrupted
   * sleep just continues the wait. It then sets state 2 and starts a fresh AnimationThread before
   * restoring the form and menus.
   */
  private void prepareLogin()
  {
    // Make sure to wait for one complete animation run before going back.
    while(loginState != 1)
    {
      try
      {
        Thread.sleep(100L);
      }
      catch(InterruptedException e)
      {
        // Keep waiting.
      }
    }
    // Endless animation.
    loginState = 2;
    AnimationThread thread = new AnimationThread(this);
    thread.start();
    // Update GUI.
    removeComponent(statusText);
    // Guarded because prepareLogin can run from paths where the logout item was never added.
    if(logoutCommand != null) removeItem(logoutCommand);
    addItem(loginCommand);
    addComponent(form);
    focusOn(form);
    // Shows the hint box again, since the login attempt replaced the form with the status label.
    if(tutor != null) tutor.show();
  }
  
  // ItemStateListener
  
  public void itemStateChanged(Widget component)
  {
    if(component instanceof EditField)
    {
      // Repaints only at lengths where the remainder modulo 8 is 0 or 7. Lengths 7, 8, 15 and 16
      // repaint; 1 to 6 do not.
      int length = ((EditField) component).size();
      // Repaint only at every eighth character.
      if(length % 8 == 0 || length % 8 == 7)
      {
        repaint();
      }
    }
    else if(component instanceof CheckBox)
    {
      // Checking a box applies its language at once. Unchecking the focused box re-checks it, so
      // the current choice cannot be cleared by toggling.
      if(((CheckBox) component).isChecked() == true)
      {
        applyLanguage();
      }
      else if(component.isCurrent() == true)
      {
        ((CheckBox) component).setChecked(true);
      }
    }
  }
  
  // Updatable
  
  public void update()
  {
    // Runs after a locale change and relabels the title, fields, labels and all three commands.
    showTitle(null, Messages.welcomeMessage);
    usernameField.setLabel(Messages.usernameLabel);
    passwordField.setLabel(Messages.passwordLabel);
    headerText.setText(Messages.languageLabel);
    headerText.updatePreferredHeight();
    footerText.setText(Messages.notRegisteredMessage);
    footerText.updatePreferredHeight();
    // Only the height is reset, since the width does not depend on the label text.
    form.setHeight(usernameField.getHeight() + passwordField.getHeight() + headerText.getHeight() + footerText.getHeight());
    loginCommand.setLabel(Messages.startPlayingLabel);
    exitCommand.setLabel(Messages.quitLabel);
    logoutCommand.setLabel(Messages.logoutLabel);
    repaint();
  }
  
  public boolean focusOn(Widget component)
  {
    // Editing repaints the whole screen only while loginState is 1, before the normal focus
    // change.
    if(component instanceof EditField && loginState == 1) repaint();
    return super.focusOn(component);
  }

  /**
   * Builds two logo images the same way. Each gets an image sized from its polygon's span, a black
   * fill with the polygon painted white on top, and a PNG drawn inside. Pure black pixels then
   * become transparent, the result is alpha-blended with ImageCache.pixels and passed through
   * blurAndRotate. buildTitle runs last.
   */
  private void buildLogos()
  {
    // Build mask for logo.
    short[] maskTalrovel = new short[]{
        7, 25,
        29, 12,
        39, 16,
        43, 5,
        69, 0,
        81, 25,
        93, 23,
        97, 11,
        114, 4,
        138, 13,
        133, 31,
        137, 38,
        149, 26,
        168, 25,
        187, 40,
        188, 57,
        171, 82,
        137, 88,
        128, 80,
        102, 79,
        83, 100,
        50, 95,
        47, 86,
        25, 94,
        10, 81,
        12, 66,
        0, 46
    };
    short[] maskBeta = new short[]{
        21, 1,
        24, 2,
        28, 5,
        31, 3,
        42, 0,
        44, 9,
        41, 13,
        46, 16,
        49, 24,
        44, 35,
        34, 35,
        31, 40,
        18, 39,
        2, 32,
        0, 20,
        7, 14,
        6, 7,
        13, 3
    };
    // createImage(width, height) gives a mutable image, which getGraphics needs. The later
    // createRGBImage calls replace it with an immutable copy that has alpha.
    logoImage = Image.createImage(ShadowedImage.spanX(maskTalrovel), ShadowedImage.spanY(maskTalrovel));
    Graphics g = logoImage.getGraphics();
    betaImage = Image.createImage(ShadowedImage.spanX(maskBeta), ShadowedImage.spanY(maskBeta));
    Graphics g2 = betaImage.getGraphics();
    // Fill background with black then mask with shape.
    g.setColor(0xFF000000);
    g.fillRect(0, 0, logoImage.getWidth(), logoImage.getHeight());
    g2.setColor(0xFF000000);
    g2.fillRect(0, 0, betaImage.getWidth(), betaImage.getHeight());
    Painter.fillPolygon(maskTalrovel, 0xFFFFFFFF, g);
    Painter.fillPolygon(maskBeta, 0xFFFFFFFF, g2);
    // Draw the logo images onto the shapes.
    try
    {
      // The first PNG sits 8 px from the left edge and is vertically centred; the second is
      // anchored 8 px from the right and 3 px from the bottom.
      g.drawImage(Image.createImage("/talrovel.png"), 8, logoImage.getHeight()/2, Graphics.LEFT | Graphics.VCENTER);
      g2.drawImage(Image.createImage("/beta.png"), betaImage.getWidth()-8, betaImage.getHeight()-3, Graphics.RIGHT | Graphics.BOTTOM);
    }
    catch(IOException e)
    {
      // If a PNG is missing, the white polygon alone remains as the logo shape.
      Log.println("Logo for welcome screen missing.");
    }
    // Now calculate pixels that can easily be modified.
    int[] talrovelPixels = new int[logoImage.getWidth() * logoImage.getHeight()];
    int[] betaPixels = new int[betaImage.getWidth() * betaImage.getHeight()];
    logoImage.getRGB(talrovelPixels, 0, logoImage.getWidth(), 0, 0, logoImage.getWidth(), logoImage.getHeight());
    // Make the black background transparent.
    for(int i=0; i<logoImage.getWidth()*logoImage.getHeight(); i++)
    {
      // Only exact opaque black becomes transparent, so any pure black pixel inside a drawn PNG is
      // cleared as well.
      if(talrovelPixels[i] == 0xFF000000)
      {
        talrovelPixels[i] = 0x00000000;
      }
    }
    betaImage.getRGB(betaPixels, 0, betaImage.getWidth(), 0, 0, betaImage.getWidth(), betaImage.getHeight());
    // Make the black background transparent.
    for(int i=0; i<betaImage.getWidth()*betaImage.getHeight(); i++)
    {
      if(betaPixels[i] == 0xFF000000)
      {
        betaPixels[i] = 0x00000000;
      }
    }
    // Alpha-blend with cached pixels.
    Painter.alphaBlend(talrovelPixels, logoImage.getWidth(), logoImage.getHeight(), ImageCache.pixels, ImageCache.width);
    Painter.alphaBlend(betaPixels, betaImage.getWidth(), betaImage.getHeight(), ImageCache.pixels, ImageCache.width);
    // Create actual images from altered pixels.
    logoImage = Image.createRGBImage(talrovelPixels, logoImage.getWidth(), logoImage.getHeight(), true);
    logoImage = Painter.blurAndRotate(logoImage, 150, 0x14, 8);
    betaImage = Image.createRGBImage(betaPixels, betaImage.getWidth(), betaImage.getHeight(), true);
    betaImage = Painter.blurAndRotate(betaImage, 150, 0x14, 8);
    // Build title.
    buildTitle();
  }
  
  /**
   * Builds the title with the same black-background mask method as the logos. Coloured shapes,
   * rendered against the cached pixels or as solid fills and each run through blurAndRotate, are
   * drawn at fixed offsets. Black pixels are then cleared, and the whole image is blurred once
   * more.
   */
  private void buildTitle()
  {
    // Create mask.
    short[] firstLetterShape = new short[]{
        5, 0,
        52, 19,
        57, 34,
        60, 34,
        62, 20,
        97, 5,
        94, 64,
        107, 87,
        58, 105,
        13, 93,
        22, 75,
        0, 36,
        4, 20
    };
    Image maskImage = Image.createImage(ShadowedImage.spanX(firstLetterShape), ShadowedImage.spanY(firstLetterShape));
    Graphics g = maskImage.getGraphics();
    // Fill background with black then mask with shape.
    g.setColor(0xFF000000);
    g.fillRect(0, 0, maskImage.getWidth(), maskImage.getHeight());
    Painter.fillPolygon(firstLetterShape, 0xFFFFFFFF, g);
    g.setColor(0xFF3A1A2D);
    // This rectangle is not pure black, so it stays opaque when black is cleared below.
    g.fillRect(47, 37, 20, 60);
    // Now draw the parts over the shape.
    short[] mBShape = new short[]{
        0, 0,
        44, 19,
        49, 32,
        53, 52,
        42, 95,
        10, 85,
        20, 72,
        0, 32
    };
    // An anchor of 0 is treated by MIDP as TOP|LEFT, so every offset in these draws is a top-left
    // corner.
    g.drawImage(Painter.blurAndRotate(ImageCache.renderShape(mBShape, 0xFFF46EB9, ShadowedImage.spanX(mBShape), ShadowedImage.spanY(mBShape), ImageCache.pixels, ImageCache.width), 150, 0x14, 8), -2, 0, 0);
    short[] shape = new short[]{
        3, 14,
        33, 0,
        29, 58,
        40, 76,
        16, 87,
        5, 88,
        3, 34,
        0, 27
    };
    g.drawImage(Painter.blurAndRotate(ImageCache.renderShape(shape, 0xFFF46EB9, ShadowedImage.spanX(shape), ShadowedImage.spanY(shape), ImageCache.pixels, ImageCache.width), 150, 0x14, 8), 53, 5, 0);
    short[] machineShape = new short[]{
        0, 19,
        18, 0,
        37, 3,
        41, 17,
        12, 18,
        4, 35
    };
    g.drawImage(Painter.blurAndRotate(ImageCache.renderShape(machineShape, 0xFFFFEE3E, ShadowedImage.spanX(machineShape), ShadowedImage.spanY(machineShape), ImageCache.pixels, ImageCache.width), 150, 0x14, 8), -5, 0, 0);
    short[] shape2 = new short[]{
        0, 4,
        17, 0,
        33, 8,
        33, 19,
        0, 13
    };
    g.drawImage(Painter.blurAndRotate(ImageCache.renderShape(shape2, 0xFFFFEE3E, ShadowedImage.spanX(shape2), ShadowedImage.spanY(shape2), ImageCache.pixels, ImageCache.width), 150, 0x14, 8), 52, 18, 0);
    short[] outline = new short[]{
        0, 9,
        15, 0,
        31, 4,
        32, 15,
        39, 15,
        43, 21,
        39, 27,
        31, 29,
        29, 33,
        17, 33,
        0, 28,
        6, 22,
        6, 13
    };
    g.drawImage(Painter.blurAndRotate(ImageCache.shapeImage(outline, 0xFFFFFFFF), 150, 0x14, 8), 0, 24, 0);
    short[] shapeX = new short[]{
        0, 0,
        9, 0,
        9, 16,
        0, 16
    };
    g.drawImage(Painter.blurAndRotate(ImageCache.shapeImage(shapeX, 0xFF37404B), 150, 0x14, 8), 15, 34, 0);
    short[] shapeY = new short[]{
        0, 0,
        23, 0,
        23, 15,
        0, 15
    };
    g.drawImage(Painter.blurAndRotate(ImageCache.shapeImage(shapeY, 0xFFFFFFFF), 150, 0x14, 8), 61, 31, 0);
    short[] shapeZ = new short[]{
        0, 0,
        9, 0,
        9, 5,
        0, 5
    };
    g.drawImage(Painter.blurAndRotate(ImageCache.shapeImage(shapeZ, 0xFF37404B), 150, 0x14, 8), 66, 36, 0);
    // Create actual images from altered pixels.
    int[] rgb = new int[maskImage.getWidth() * maskImage.getHeight()];
    maskImage.getRGB(rgb, 0, maskImage.getWidth(), 0, 0, maskImage.getWidth(), maskImage.getHeight());
    // Make the black background transparent.
    for(int i=0; i<maskImage.getWidth()*maskImage.getHeight(); i++)
    {
      if(rgb[i] == 0xFF000000)
      {
        rgb[i] = 0x00000000;
      }
    }
    titleImage = Image.createRGBImage(rgb, maskImage.getWidth(), maskImage.getHeight(), true);
    titleImage = Painter.blurAndRotate(titleImage, 150, 0x14, 8);
  }

  /**
   * On an unrecognised platform a dialog shows the property description and no animation starts.
   * Otherwise an AnimationThread starts while logged out.
   */
  public void showScreen()
  {
    super.showScreen();
    if(PlatformInfo.getPlatform() == PlatformInfo.PLATFORM_UNKNOWN)
    {
      TextDialog dialog = new TextDialog(this, Messages.phoneModelLabel, Messages.formatPlaceholder(Messages.phoneModelWarningMessage, PlatformInfo.describeProperties()));
      dialog.show();
    }
    else if(loggedIn == false)
    {
      AnimationThread thread = new AnimationThread(this);
      thread.start();
    }
  }

  public void paint(Graphics g)
  {
    // Fill the screen red for other servers.
    if(NetworkThread.serverUrl.indexOf("game-host.example") == -1)
    {
      g.setColor(0xffff0000);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    else
    {
      if(backgroundImage != null)
      {
        // 0x14 is TOP|LEFT, so the background image is pinned to the screen corner.
        g.drawImage(backgroundImage, 0, 0, 0x14);
      }
      else
      {
        g.setColor(UiConstants.colorFill);
        g.fillRect(0, 0, getWidth(), getHeight());
      }
    }
    
    // Draw title.
    int x = getWidth()/2-10;
    int y = form.getTop() + 40;
    if(loginState != 2)
    {
      g.drawImage(titleImage, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
    else if(animation4Frame == 0)
    {
      g.drawImage(titleImage, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
    else
    {
      g.drawImage(titleImage, x + (animation4Frame % 2 == 1?-10:10), y, Graphics.HCENTER | Graphics.BOTTOM);
    }
    
    // Draw double logo.
    g.setColor(0xffffffff);
    // With a width of 240 the logo centre is at x = 102, and a 1 px line runs from the top of the
    // screen down to 25 px past the title bar at x + 10.
    x = (getWidth()-35)/2;
    g.drawImage(logoImage, x, ComponentCanvas.getTitleHeight(), Graphics.HCENTER | Graphics.TOP);
    g.fillRect(x + 10, 0, 1, ComponentCanvas.getTitleHeight() + 25);
    // The second image is centred 15 px left of the logo's right edge, starting 52 px above the
    // logo's bottom, with its own line at x + 16.
    x = x + (logoImage.getWidth()/2 - 15);
    y = ComponentCanvas.getTitleHeight() + logoImage.getHeight() - 52;
    g.drawImage(betaImage, x, y, Graphics.HCENTER | Graphics.TOP);
    g.fillRect(x + 16, 0, 1, y + 5);
    // Components are painted last, over the background and logos.
    super.paint(g);
  }
  
  protected void paintMenus(Graphics g)
  {
    // While logged out, the soft keys are drawn by hand. With a remembered password only the
    // bottom bar shows, labelled for exit; otherwise the menu panel shows the exit label beside
    // the login image, and the bottom bar shows login when that command is present.
    if(loggedIn == false)
    {
      if(rememberMe == true)
      {
        setPanelText(exitCommand.getLabel());
        // Each translate pair moves the origin to the bar and back, so later drawing keeps screen
        // coordinates.
        g.translate(bottomBar.getLeft(), bottomBar.getTop());
        bottomBar.paint(g);
        g.translate(-bottomBar.getLeft(), -bottomBar.getTop());
      }
      else
      {
        // Set left image.
        setAuxiliaryImage(ImageCache.loadImage("/login.png"), exitCommand.getLabel());
        g.translate(menuPanel.getLeft(), menuPanel.getTop());
        menuPanel.paint(g);
        g.translate(-menuPanel.getLeft(), -menuPanel.getTop());
        // We also want "Login" on the bottom.
        if(sortedTasks.contains(loginCommand) == true)
        {
          setPanelText(loginCommand.getLabel());
          g.translate(bottomBar.getLeft(), bottomBar.getTop());
          bottomBar.paint(g);
          g.translate(-bottomBar.getLeft(), -bottomBar.getTop());
        }
      }
    }
    else
    {
      super.paintMenus(g);
    }
  }
  
  /**
   * Static, so menuPanel must be a static member. The x offset is 5 plus content width plus
   * padding.
   */
  private static void setAuxiliaryImage(Image image, String description)
  {
    menuPanel.setImage(image);
    menuPanel.setText(description);
    menuPanel.setX(5 + menuPanel.getContentWidth() + menuPanel.getPadding());
  }
  
  private void setPanelText(String description)
  {
    bottomBar.setText(description);
    // Right-aligns the bar text. A width of 240, content of 40 and padding of 4 give x = 191.
    bottomBar.setX(((Displayable) ComponentCanvas.owner).getWidth()-5-bottomBar.getContentWidth()-bottomBar.getPadding());
  }

  public EditField getUsernameField()
  {
    return usernameField;
  }

  public EditField getPasswordField()
  {
    return passwordField;
  }
  
  /**
   * These package-level static helpers take the screen explicitly and are the only way code
   * outside this class reaches its animation and login fields.
   */
  static void setAnimationFrame(LoginScreen screen, byte i)
  {
    screen.animation4Frame = i;
  }

  static void repaintScreen(LoginScreen screen)
  {
    screen.repaint();
  }

  static byte getLoginState(LoginScreen screen)
  {
    return screen.loginState;
  }

  static byte getAnimationFrame(
    LoginScreen screen)
  {
    return screen.animation4Frame;
  }

  static void clearRememberMe(LoginScreen screen)
  {
    screen.rememberMe = false;
  }

  static boolean isLoggedIn(LoginScreen screen)
  {
    return screen.loggedIn;
  }
  
  static MenuItem getLoginCommand(LoginScreen screen)
  {
    return screen.loginCommand;
  }
  
  /**
   * The only way for outside code to set loginState, and so to reach the value 1 that prepareLogin
   * waits for.
   */
  static void setLoginState(LoginScreen screen, byte b)
  {
    screen.loginState = b;
  }
}
