/*
 * Assigns English texts and formatting settings to the static fields of Messages in one call,
 * grouped by screen. Some values are built from fields assigned earlier in the same method, either
 * as aliases or by string concatenation, so those lines must stay after the fields they read.
 * Texts containing {0} and {1} are templates that callers fill through Messages.formatPlaceholder
 * or formatPlaceholders. Some values are also compared as keys, such as the login field labels and
 * the Go label that LoginHintBox matches. init has to run before any screen reads these fields.
 */
package unnamed;

public final class StringTableInit
{
    /**
     * The method only assigns values. Calling it again resets every field listed here, and the
     * derived texts are rebuilt from whatever their source fields hold at that moment.
     */
    public static void init()
    {
        // Formatting
        Messages.use12HourClock=true;
        // These separators are char fields, so each one is exactly one character; a longer
        // separator would not fit this field type.
        Messages.timeSeparator='.';
        Messages.dateSeparator='/';
        Messages.fieldSpace=' ';
        
        // Actions
        Messages.modeLabel="MODE";
        // locationNotFoundMessage and addFriendsHintMessage below copy this text when they are
        // concatenated, so changing actionsLabel after init does not change those sentences.
        Messages.actionsLabel="ACTIONS";
        Messages.okLabel="OK";
        Messages.cancelLabel="Cancel";
        Messages.exitLabel="Exit";
        Messages.backLabel="Back";
        Messages.zoomOutLabel="Zoom out";
        Messages.zoomInLabel="Zoom in";
        Messages.closeLabel="Close";
        // This is an alias that takes the same String as closeLabel. Assigning closeLabel again
        // later leaves this field holding the old text.
        Messages.closeMenuLabel=Messages.closeLabel;
        Messages.selectLabel="Select";
        Messages.deselectLabel="Unselect";
        // Check and Uncheck are kept separate from Select and Unselect, so toggles and selections
        // can carry different wording.
        Messages.activateLabel="Check";
        Messages.deactivateLabel="Uncheck";
        
        // Nouns
        
        Messages.himHerPronoun="him/her";
        // CellInfoScreen uses this word as its panel title for an actor that is not alive.
        Messages.gbangooWord="Gbangoo";
        Messages.timelineLabel="History";
        // CellInfoScreen uses this word as its panel title for a living actor.
        Messages.constructionLabel="Building";
        Messages.resourceLabel="Resource";
        Messages.imageLabel="Sticker";
        Messages.puzzleLabel="Puzzle";
        Messages.cellLabel="Cell";
        Messages.gubeLabel="Gube";
        Messages.playerLabel="Player";
        Messages.pointOfInterestLabel="Point of Int.";
        
        // Login
        Messages.welcomeMessage="WELCOME";
        // LoginHintBox identifies the username field by comparing the field's label with this
        // string using equals. The brackets are therefore part of the key, and a field labelled
        // with any other text gets no username hint.
        Messages.usernameLabel=">Player name<";
        // This is matched the same way as usernameLabel, to pick the password hint and move the
        // balloon to state 2.
        Messages.passwordLabel=">Password<";
        Messages.languageLabel="Language";
        // LoginHintBox closes its balloon when a command's label equals this text ignoring case,
        // so "go" or "GO" also match. The text is also built into selectGoMessage and
        // selectGoFinishedMessage.
        Messages.startPlayingLabel="Go";
        // This has the same text as exitLabel, but it is a separate field, so the two can differ
        // per language.
        Messages.quitLabel="Exit";
        // The \n splits the text so that the name filled into {0} appears on its own second line.
        Messages.loggedInAsMessage="You are logged in\nas {0}";
        Messages.logoutLabel="LOGOUT";
        Messages.notRegisteredMessage="Not registered yet? Sign up";
        Messages.updateTalrovelMessage="Please download the latest version of Talrovel.";
        Messages.connectingMessage="You are logging in. Please wait...";
        Messages.phoneModelLabel="Model support";
        // The {0} slot sits between two blank lines, so whatever fills it stands apart from the
        // request and from the closing thanks.
        Messages.phoneModelWarningMessage="We are unsure if your cell phone model is currently supported. You may experience problems when using this program with your phone. Please send the information below to Talrovel:\n\n{0}\n\nThank you!";
        Messages.pluginMaybeMessage="Talrovel needs to download a plugin in order to run correctly on your phone.{0}";
        // This text starts with a space; when it is used as the {0} value of pluginMaybeMessage,
        // it stays separated from the preceding sentence.
        Messages.pluginStartHintMessage=" If you've already installed it, start it via Start > Talrovel Plugin on your phone.";
        Messages.connectionFailedMessage="We could not establish an internet connection for the download.";
        Messages.downloadLabel="Download";
        Messages.connectionFailedRetryMessage="Login failed. Please try again.";
        // Terms of use
        Messages.termsIntroText="Talrovel\u00ae is a service provided by Examplesoft Ltd, Switzerland.\nBy using this service, you accept and agree to the following:";
        Messages.mobileDataWarningText="Use Talrovel only with a data option from your mobile phone service provider to keep your costs low! Note the current amount of downloaded data displayed in the upper right corner of the screen";
        Messages.safetyWarningText="Be careful, keep an eye on road traffic and treat other users with respect! Parents are responsible for their children.";
        Messages.liabilityText="Examplesoft does not take liability for damage or loss of any kind relating to Talrovel. You use Talrovel at your own risk.";
        Messages.termsAcceptQuestion="Please find the complete terms at www.game-service.example/terms. Do you accept these terms of use?";
        
        // Always-Menu
        Messages.cellModeLabel=Messages.cellLabel;
        Messages.youAreAtMessage="You are in:\n{0}";
        Messages.moveLabel="Move to";
        Messages.takeLabel="Collect";
        Messages.digLabel="Farm";
        Messages.stopDiggingLabel="Stop farming";
        Messages.buildLabel="Build";
        Messages.stopBuildingLabel="Stop building";
        Messages.challengeLabel="Challenge";
        Messages.giveTradeLabel="Give/Trade";
        Messages.talkLabel="Talk";
        Messages.chatOnlineLabel="Chat";
        // takeLabel, pickUpLabel and grabLabel all read "Collect". Code that tells menu items
        // apart by their label text, as LoginHintBox does for Go, cannot separate these three.
        Messages.pickUpLabel="Collect";
        Messages.examineLabel="Look at";
        Messages.voteLabel="Rate item";
        Messages.grabLabel="Collect";
        Messages.infoLabel="About";
        Messages.shoutLabel="Shout to";
        Messages.voteCellLabel="Rate Cell";
        Messages.enterAddressLabel="Enter Address";
        Messages.viewCellOnMapLabel="Show Cell on map";
        Messages.moveCheatLabel="Switch place (CHEAT)";
        
        // Map
        Messages.mapLabel="MAP";
        Messages.centerLabel="Center";
        Messages.viewCellLabel="Show Cell";
        // This is built from actionsLabel and enterAddressLabel, giving the quoted path 'ACTIONS >
        // Enter Address'. Both fields must be assigned above this line; otherwise the sentence
        // keeps whatever they held before.
        Messages.locationNotFoundMessage="Talrovel could not detect your current location!\nPlease enter the address of your current location through '" +Messages.actionsLabel +" > "+Messages.enterAddressLabel+"'.";
        Messages.youAreHereLabel="YOU ARE HERE";
        Messages.notFoundOnMapMessage="{0} could not be located on the map.";
        Messages.mustBePhysicallyPresentMessage="To see this Cell you must physically move to its location with your phone!";
        
        // Pocket
        Messages.pocketModeLabel="POCKET";
        // This is concatenated from the label assigned on the line above, which gives "The POCKET
        // is empty!".
        Messages.pocketEmptyMessage="The "+Messages.pocketModeLabel+" is empty!";
        Messages.dropLabel="Drop";
        Messages.pickupLabel="Bring back";
        Messages.allowTradeLabel="Make tradable";
        Messages.forbidTradeLabel="Make untradable";
        Messages.imageCodeLabel="Secret Code";
        // The trailing space lets other text be appended to this label directly.
        Messages.droppedLabel="dropped ";
        
        // Friends
        Messages.friendsLabel="FRIENDS";
        Messages.pointsMessage="{0} points";
        // CellInfoScreen fills {0} with the name of the actor's cell; for example, a cell named
        // Harbor gives "is at Cell Harbor".
        Messages.inCellMessage="is at Cell {0}";
        Messages.disconnectLabel="Offline";
        // CellInfoScreen uses this as the label of its locate item, which is added only when the
        // panel is opened from ItemListScreen.
        Messages.viewOnMapLabel="Locate on map";
        Messages.removeLabel="Remove";
        Messages.phoneCallLabel="Call by phone";
        Messages.writeToAllLabel="Broadcast";
        Messages.addFriendLabel="Add new friend";
        // This reads actionsLabel and addFriendLabel, both assigned earlier, and yields "...click
        // on the ACTIONS button and select Add new friend.".
        Messages.addFriendsHintMessage="Add friends to your Talrovel profile! Simply click on the "+Messages.actionsLabel+" button and select "+Messages.addFriendLabel+".";
        
        // Profile
        Messages.profileLabel="PROFILE";
        Messages.isLabel="is...";
        Messages.interestsLabel="Interests";
        Messages.playLabel="Playing";
        Messages.collectLabel="Collecting";
        Messages.tradeLabel="Trading";
        Messages.eventsLabel="Events";
        Messages.socializeLabel="Meeting new People";
        Messages.travelLabel="Travelling";
        Messages.meetingLabel="Dating";
        
        // Settings
        Messages.whoCanSeePositionQuestion="Settings";
        Messages.friendsOnlyLabel="Only Friends Can See My Position";
        Messages.everyoneLabel="Everybody Can See My Position";
        Messages.notifySmsLabel="Send me notifications by SMS";
        Messages.notifyEmailLabel="Send me notifications by Email";
        Messages.useVibrationLabel="Vibrate ON";
        Messages.useSoundsLabel="Sound ON";
        Messages.showHelpLabel="Show Help Panels";
        Messages.emailNotificationHelpMessage="Please complete your email address in your profile in order to be notified by email.";
        
        // Help objects
        Messages.helpLabel="HELP";
        Messages.onlineHelpLabel="Online Help";
        Messages.englishWelcomeText="Welcome to Talrovel Famiglia. Take-over your city and become the supreme Mafioso.";
        Messages.englishStep1Text="1. Explore your territory with CELL Mode [Select MODE/CELL], which changes when you walk around the city.";
        // The escaped quotes put literal double quotes around the word in the displayed text.
        Messages.englishStep2Text="2. Whilst travelling around, take-over establishments with the help of your Mafia \"Gbangoo\".";
        Messages.englishStep3Text="3. First highlight your Mafia Gbangoo found in your POCKET [Select MODE/POCKET].";
        Messages.englishStep4Text="4. Secondly, click ACTIONS/DROP to drop the Gbangoo into your current CELL.";
        Messages.englishFinalText="That's it! The take-over challenge starts automatically. Will you win?! Visit www.game-service.example/faq for more information.";
        
        // Discovering
        Messages.discoveryLabel="DISCOVERY";
        // The \n breaks the label into two lines.
        Messages.editFlagLabel="Create\na Flag";
        Messages.chooseNameHintMessage="Give this location a name...";
        Messages.enterCurrentAddressHint="Enter your current address...";
        Messages.suggestNameLabel="Random name";
        Messages.addressLabel="ADD ADDRESS";
        // spareMessage later appends this format hint to its own text, so a change here also
        // changes that error message.
        Messages.addressFormatHint="Street No. ZIP City Country";
        
        // Trade
        Messages.tradeUpper="TRADE";
        Messages.yourPocketLabel="Select from your Pocket...";
        // {0} is followed by 's, so the value must be the bare name.
        Messages.pocketOfMessage="Select from {0}'s Pocket...";
        Messages.chooseAtLeastOneItemMessage="Please CHOOSE AT LEAST ONE ITEM";
        Messages.counterOfferLabel="Counter Offer";
        Messages.itemsOfferedByMessage="Items offered by {0}";
        Messages.itemsRequestedByYouLabel="Items requested from You";
        
        // Description
        Messages.ownedByMessage="Owned by {0}";
        // CellInfoScreen shows this instead of any owner label when the actor's owner count is 0.
        Messages.noOwnerMessage="Is unowned!";
        // CellInfoScreen passes this to its status list as the list's title.
        Messages.descriptionLabel="Details";
        Messages.noDetailsMessage="No details available";
        // CellInfoScreen shows this in the status list when the actor's location is null.
        Messages.inPocketMessage="Is in the Pocket";
        Messages.unitsLabel="Units";
        Messages.createdByMessage="Created by {0}\n{1}";
        // With no creator, the text that createdByMessage takes as {1} moves to {0} here, so a
        // caller must shift its arguments by one position.
        Messages.unknownCreatorMessage="Creator not known\n{0}";
        // This uses the same two-line layout as createdByMessage: {0} is the discoverer and {1} is
        // the second line.
        Messages.discoveredByMessage="Discovered by {0}\n{1}";
        Messages.unknownDiscovererLabel="Discoverer not known";
        
        // Build
        Messages.colorLabel="Color";
        Messages.chooseColorHintLabel="CHOOSE GUBE-COLOR";
        
        // Talk
        Messages.talkUpper="CHAT";
        Messages.cellShoutLabel="CELL SHOUT";
        Messages.sendMessageHint="Write a message...";
        Messages.closeButtonLabel="Close";
        Messages.sendLabel="Send";
        Messages.conversationLabel="CONVERSATION";
        Messages.youLabel="You";
        // This has the same text as sendLabel but lives in a separate field.
        Messages.sendingLabel="Send";
        
        // Image rating
        Messages.imageRatingLabel="TAG Rating";
        Messages.cellRatingLabel="CELL Rating";
        Messages.ratingLabel="Rating";
        Messages.thisImageIsQuestion="This tag is...";
        Messages.thisPlaceIsQuestion="This place is...";
        Messages.voteNoun="Rate It";
        
        // Friends
        Messages.addFriendUpper="ADD FRIEND";
        Messages.optionalMessageHint="Optional message...";
        Messages.phoneEmailUsernameHint="Phone no., email, user name...";
        // {0} is the name of the person being added; the labels that follow read as possible
        // answers to this question.
        Messages.howDidYouKnowMessage="How do you know {0}?";
        Messages.familyLabel="Family";
        Messages.workLabel="Work";
        Messages.schoolLabel="School";
        Messages.throughFriendLabel="Through a Friend";
        Messages.organizationLabel="Organization/Team";
        Messages.talrovelSourceLabel="Talrovel";
        Messages.internetLabel="Web";
        Messages.otherLabel="Other";
        Messages.acceptLabel="Accept";
        Messages.refuseLabel="Reject";
        Messages.deleteFriendLabel="REMOVE FRIEND";
        Messages.noMessageAvailableMessage="No message available";
        
        // Image code
        Messages.enterSecretCodeHint="Enter secret code...";
        
        // Misc
        Messages.infoTitle="INFO";
        Messages.errorTitle="ERROR";
        Messages.firmwareErrorMessage="An error ocurred that may have been caused by outdated firmware on your mobile phone.";
        Messages.addedToFriendsMessage="{0} has been added to your friends list.";
        Messages.invalidCharsMessage="Please use alpha characters (a to z and A to Z resp.), dot (.) or underscore (_) only.";
        // {0} is the version text; the \n starts the description on a new line.
        Messages.aboutVersionMessage="Talrovel Version {0}.\nTalrovel is a location-aware mixed reality gaming platform for mobile phones. For more information please visit http://game-service.example";
        
        // Messages
        Messages.connectionFailedSettingsMessage="The connection to the Talrovel server failed. Trying to reconnect. Please wait...";
        Messages.severeConnectionProblemMessage="There is a severe connection problem. Please restart Talrovel!";
        Messages.dataLostReconnectMessage="Data was missing during reconnection. Please switch between modes to reload, or restart Talrovel.";
        Messages.passwordChangedMessage="The password has been changed (via the website, for instance). Please log-in again.";
        
        // Errors
        Messages.spareMessage="The address you have entered is not precise enough: {0}. Please use following format: "+Messages.addressFormatHint;
        Messages.invalidSecretCodeMessage="The secret code entered {0} is not valid.";
        Messages.imageAlreadyInLocationMessage="This sticker already exists at this location {0}.";
        Messages.alreadyOwnImageMessage="You already have this sticker! Check your Pocket!";
        Messages.cannotVoteTwiceMessage="You cannot rate an item more than once.";
        Messages.pocketFullMessage="An action was not possible because your Pocket is full.";
        // {0} names the other player.
        Messages.otherPocketFullMessage="An action was not possible because the Pocket of {0} is full.";
        Messages.missingResourcesMessage="You do not have the necessary resources to build the selected building.";
        Messages.userNotFoundMessage="We could not identify any user by {0} and/or it is not a valid cell phone number or email address.";
        Messages.requestAlreadySentMessage="You have already sent a request to {0}.";
        Messages.messageNotAllowedMessage="The message or comment is not allowed: {0}";
        Messages.placeAlreadyDiscoveredMessage="Unfortunately this place has just been discovered by another Player.";
        Messages.friendRequestRefusedMessage="{0} has declined your friendship request.";
        Messages.friendRequestSentMessage="Friendship request was sent.";
        Messages.tradeFailedMessage="The trade could not be completed.";
        Messages.tradeOfferSentMessage="The trade offer was sent.";
        Messages.thanksForVoteMessage="Thanks for the rating!";
        Messages.locationFullMessage="This location is currently full. You must wait for free space to drop an item.";
        Messages.alreadyFriendMessage="{0} is already your friend.";
        Messages.tradeOfferAcceptedMessage="{0} has accepted your TRADE OFFER!";
        Messages.tradeCompletedMessage="The TRADE was executed!";
        Messages.tradeOfferRefusedMessage="{0} has rejected your TRADE OFFER!";
        Messages.tradeNotCompletedMessage="The TRADE was not executed!";
        
        // News update screen
        Messages.newsLabel="NEWS";
        Messages.worldNewsLabel="WORLD NEWS";
        
        // Help Map strings
        Messages.mapInTalrovelLabel="Map in Talrovel";
        Messages.mapHelpText="The map displays locations, friends and objects relevant to you. You can click on a location or select it with the directional keys on your phone.";
        
        // Initial Help strings
        Messages.welcomeToTalrovelMessage="Welcome to Talrovel!";
        // The two \n breaks give three lines: the intro, the on/off hint and the key prompt.
        Messages.talrovelIntroHelpText="Talrovel will now be explained with pop-up windows.\nYou can turn the pop-ups on and off in the Profile Mode or by pressing the #-key.\nPlease press a numerical key to continue.";
        
        // Help objects strings
        Messages.cellTitleLabel="Cell";
        Messages.cellModeHelpText="The Cell Mode varies depending on your location in the real world.";
        Messages.flagAndLocationLabel="Flag and Location";
        Messages.cellFlagHelpText="Talrovel Cells have a name and a flag created by the discoverer.";
        Messages.countingLabel="Data Counter";
        Messages.dataCounterHelpText="This indicator displays how much internet data has been transferred. Please contact your service provider to obtain data transfer rates.";
        Messages.alternativeModeLabel="Alternative Modes";
        Messages.modeMenuHelpText="Using the menu to the left you can switch between different Modes. If you need help regarding a Mode, please activate the pop-ups in your Profile.";
        Messages.contextMenuLabel="Context Menu";
        Messages.contextMenuHelpText="The menu to the right contains the actions that are available for the currently selected item.";
        Messages.shortDescriptionLabel="Short Description";
        // This embeds infoLabel, so the menu option is named "About" here.
        Messages.shortDescriptionHelpText="If available a short description of the selected item is displayed here. By using the "+Messages.infoLabel+" menu option you can view extra information.";
        Messages.theCellLabel="The Cell";
        Messages.worldHelpText="This is the game world. Here you can see Gbangoos, buildings and other stuff.";
        Messages.gbangoosLabel="Gbangoos";
        Messages.gbangoosHelpText="Gbangoos are the inhabitants of the Talrovel world. They can be picked-up, chatted with or commanded to dig or build something. Gbangoos you have already obtained will be displayed in your Pocket!";
        Messages.haveFunText="And now, have fun!";
        
        // Other Help strings
        Messages.userLoggedInFriendsMapMessage="{0} has logged-in or has moved in the real world. You can check her/his position in the Friends Mode or on the Map.";
        Messages.userLoggedInMessage="{0} has logged-out.";
        Messages.messageReceivedMessage="You have received a Talrovel message by {0}. Please check your inbox in the Friends Mode.";
        Messages.pointsWonMessage="Congratulations! You have scored {0} points!";
        
        // Tutorial Balloons login step
        Messages.enterUsernameHint="Please enter here your user name";
        Messages.enterPasswordHint="Please enter here your password";
        // LoginHintBox shows this when its balloon is in state 3, then moves the balloon to the
        // focused field and resets its state to 0.
        Messages.wrongCredentialsMessage="The username or the password is incorrect! Please try again.";
        // LoginHintBox fills {0} and {1} with "1" and "20", which gives "at least 1 and at most 20
        // characters". It shows this whenever the username length falls outside that range.
        Messages.usernameLengthMessage="User names have a character length of at least {0} and at most {1} characters";
        // LoginHintBox shows this after a username edit when the username is 1 to 20 characters
        // long and the password is not empty. With startPlayingLabel as "Go", it reads "Please
        // click Go on the right...".
        Messages.selectGoMessage="Please click "+Messages.startPlayingLabel+" on the right when you have finished.";
        // This is shown after a valid username edit while the password field is still empty.
        Messages.dontForgetPasswordMessage="Please don't forget to enter the password...";
        // This is shown after a password edit that leaves the password field empty.
        Messages.passwordsShouldBeSafeMessage="Passwords should be secure!";
        // This is shown after a password edit with a non-empty password and a username of 1 to 20
        // characters; its text is identical to selectGoMessage.
        Messages.selectGoFinishedMessage="Please click "+Messages.startPlayingLabel+" on the right when you have finished.";
        // This is shown after a password edit with a non-empty password but a username that is
        // empty or longer than 20 characters.
        Messages.checkUsernameMessage="Please check the user name.";
        
        // Next-step tutorial hint Help strings
        Messages.pocketLabel="Your Pocket";
        Messages.pocketHelpText="The Pocket displays all your belongings.";
        Messages.yourGbangoosLabel="Your Gbangoos";
        // {0} is the name of the Gbangoo that the player already holds.
        Messages.alreadyHaveGbangooMessage="Apparently you already have a Gbangoo in your Pocket. It's called {0}.";
        Messages.noGbangoosLabel="You don't yet have any Gbangoos";
        Messages.imagesLabel="Sticker";
        Messages.imagesHelpText="Stickers are virtual and can be collected and dropped at different locations.";
        Messages.puzzlesLabel="Puzzles";
        Messages.puzzlesHelpText="Talrovel will automatically detect if a Sticker is part of a Puzzle. In such a case the Stickers are displayed as part of the Puzzle and individually.";
        Messages.dropObjectsLabel="Drop Items";
        Messages.dropObjectsHelpText="You can drop items from your Pocket onto your current Talrovel Cell.";
        Messages.collectedObjectsLabel="Item Collected";
        // {0} names the source of the collected item.
        Messages.addedObjectToPocketMessage="You have just added an item from {0} to your Pocket. If you wish you can drop it at another location later on.";
        Messages.anImageLabel="a Sticker";
        Messages.aGbangooLabel="a Gbangoo";
        Messages.aResourceLabel="a Resource";
        
        // Profile menu help strings
        Messages.specialImageSettingHelp="When activated you will receive special Stickers.";
        Messages.contactSettingHelp="When activated other users may contact you!";
        Messages.nearbyEventsSettingHelp="When activated you will get informed about nearby events!";
        Messages.friendsSeePositionSettingHelp="When activated your friends can see your location on the Map and in the Friends Mode!";
        Messages.messagesSettingHelp="When activated other users may chat with you!";
        Messages.positionSettingHelp="When activated you reveal your location to all Talrovel players!";
        Messages.questNotificationSettingHelp="When activated you show interest in Talrovel Quests!";
        Messages.tradeSettingHelp="When activated other players may contact you to trade items!";
        Messages.museumsSettingHelp="When activated tourist information such as museums will be displayed on the Map!";
        Messages.emailNotificationsQuestion="Do you wish to be notified via email?";
        Messages.smsNotificationsQuestion="Do you wish to be notified via SMS?";
        Messages.vibrationQuestion="Should your phone vibrate when you receive important updates such as a chat message from a friend?";
        Messages.soundQuestion="Should your phone play a sound when you receive important updates such as a chat message from a friend?";
        Messages.currentStatusLabel="Your current status";
        Messages.statusHelpText="Inform your friends about what you are currently up to.";
        Messages.helpInMenusHelpText="When activated help pop-ups are displayed to guide you through Talrovel.";
        
        // Friends and events help strings
        Messages.inviteFriendsLabel="Invite friends";
        // This embeds addFriendLabel, so the final sentence names the same menu entry that the
        // friends screen uses.
        Messages.inviteFriendsHelpText="Invite some friends to Talrovel. You can enter email-addresses, phone numbers or Talrovel user names! Click on "+Messages.addFriendLabel+".";
        Messages.talkOptionLabel="Chat";
        // This embeds chatOnlineLabel ("Chat"), which is assigned above with the menu actions.
        Messages.talkHelpText="You can chat with your friends by selecting the friend from the list and selecting "+Messages.chatOnlineLabel+" from the menu.";
        Messages.tradeOptionLabel="Trade";
        // This embeds giveTradeLabel ("Give/Trade"), so renaming that action also updates this
        // help text.
        Messages.tradeHelpText="In Talrovel you can trade items from your Pocket with other users. Please use the menu entry "+Messages.giveTradeLabel+" to trade with a friend.";
        Messages.writeAllOptionLabel="Message Broadcast";
        Messages.writeToAllHelpText="You can send a message to all your friends. Please use this feature moderately.";
        Messages.callFriendsLabel="Call Friends";
        Messages.callFriendsHelpText="You can call your Talrovel friends. Warning: You will be charged by your service provider as usual.";
        Messages.inviteAllHelpText="Start inviting all of your friends. You will get points and they may trade items with you...";
        
        // Notification strings (Elements)
        Messages.friendOnlineLocationMessage="{0} is online and her/his current location is displayed. You can locate her/him on the map by using the menu!";
        Messages.userOnlineMessage="{0} went offline.";
        
        // Talrovel Notification strings
        Messages.cellDiscoveredTitle="Talrovel Cell Discovered";
        // This is the last assignment; every text a screen reads from this table must be set by
        // the time init returns.
        Messages.cellDiscoveredMessage="Congratulations! You have discovered a new Talrovel Cell. You're welcome to create a flag and give the Cell a name. Please also enter the address for this location, you will get even more points.";
    }
}
