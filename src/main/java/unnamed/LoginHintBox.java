package unnamed;

import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

/**
 * Displays hints to the user in the login screen of help mode.
 */
public final class LoginHintBox extends TutorialBalloon
{
    private EditField passwordField;
    private EditField usernameField;

    public LoginHintBox(LoginScreen loginScreen)
    {
        super(loginScreen);
        // The super call sets container to the login screen before both fields are read from it.
        passwordField= ((LoginScreen) container).getPasswordField();
        usernameField= ((LoginScreen) container).getUsernameField();
    }

    /** Removes and sets the new text on demand when the cursor switches to another field. */
    public final void onItemChanged(Widget item)
    {
        if(container instanceof LoginScreen)
        {
            // State 3 shows the credential error once. The next focus change resets the state to
            // 0, so normal hints resume afterwards.
            if(3==getState())
            {
                if(item instanceof EditField)
                {
                    setAnchor(item.getLeft()+10, item.getTop()+10);
                }
                setText(Messages.wrongCredentialsMessage);
                setState(0);
            }
            else if(item instanceof EditField)
            {
                // Fields are identified by their label text, so this depends on the exact strings
                // in Messages.usernameLabel and Messages.passwordLabel.
                if(((EditField) item).getLabel().equals(Messages.usernameLabel))
                {
                    setAnchor(item.getLeft()+10, item.getTop()+10);
                    setState(1);
                    setText(Messages.enterUsernameHint);
                }
                else if(((EditField) item).getLabel().equals(Messages.passwordLabel))
                {
                    setAnchor(item.getLeft()+10, item.getTop()+10);
                    setState(2);
                    setText(Messages.enterPasswordHint);
                }
            }
        }
    }

    /** Updates the hint text after the content of the username or password field has changed. */
    public final void onEvent(int type, Object source)
    {
        if(isHidden()) return;

        if(source==this.usernameField)
        {
            // The valid length range is 1 to 20 characters. The same bounds are passed into the
            // length message, so the check and the text have to change together.
            if(usernameField.size()>0 && usernameField.size()<=20)
            {
                if(passwordField.size()>0) setText(Messages.selectGoMessage);
                else setText(Messages.dontForgetPasswordMessage);
            }
            else setText(Messages.formatPlaceholders(Messages.usernameLengthMessage, new String[] { String.valueOf(1), String.valueOf(20)}));
        }
        else if(source==this.passwordField)
        {
            if(passwordField.size()==0) setText(Messages.passwordsShouldBeSafeMessage);
            else if(usernameField.size()>0 && usernameField.size() <= 20) setText(Messages.selectGoFinishedMessage);
            else setText(Messages.checkUsernameMessage);
        }
    }

    public final void onCommand(MenuItem command)
    {
        // The hint closes when the chosen command's label equals startPlayingLabel, ignoring case.
        if(command.getLabel().equalsIgnoreCase(Messages.startPlayingLabel)) this.dispose();
    }

    public final void showStep()
    {
    }
}
