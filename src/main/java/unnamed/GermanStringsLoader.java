/*
 * Assigns the German value of every user-visible string, plus a few time and date formatting
 * settings, to static fields of Messages in one pass through init. Most fields get plain literals,
 * but several are built by concatenating fields assigned earlier in the same method, and the
 * copied text is fixed at the moment of assignment. The statements must therefore keep their
 * relative order: a composed string placed above a field it reads would pick up whatever that
 * field held before, and Java string concatenation turns a null into the letters "null". Text
 * carrying {0} or {1} is stored with the placeholders intact.
 */
package unnamed;

/**
 * Loads every German user-facing text into the static fields of Messages. Nothing is translated later,
 * so these assignments must run before any screen reads a label. Calling init again simply
 * reassigns the same values.
 */
public final class GermanStringsLoader {
    /* German texts of the app
     */
    public static void init() {
        // General Midlet settings
        Messages.use12HourClock = false;
        // The three separators are char values, not Strings, so each must stay a single character
        // in single quotes. Here hours and minutes are set to be joined by a colon, date parts by
        // a dot, and fields by a plain space.
        Messages.timeSeparator = ':';
        Messages.dateSeparator = '.';
        Messages.fieldSpace = ' ';
        Messages.modeLabel = "ANSICHT"; // the mode menu title
        Messages.actionsLabel = "AKTIONEN"; // the action menu title
        Messages.okLabel = "OK";
        Messages.cancelLabel = "Abbrechen";
        Messages.exitLabel = "Beenden";
        Messages.backLabel = "Zurück";
        Messages.zoomOutLabel = "Herauszoomen";
        Messages.zoomInLabel = "Heranzoomen";
        Messages.closeLabel = "Schliessen";
        Messages.closeMenuLabel = "Zurück";
        Messages.selectLabel = "Wählen";
        Messages.deselectLabel = "Abwählen";
        Messages.activateLabel = "Ankreuzen";
        Messages.deactivateLabel = "Deaktivieren";
        Messages.himHerPronoun = "ihn/sie";

        // General Game Config 
        Messages.timelineLabel = "Besuchter Ort";
        Messages.gbangooWord = "Gbangoo";
        Messages.constructionLabel = "Gebäude";
        Messages.resourceLabel = "Rohstoff";

        // Categories for creatures, objects and resources
        Messages.imageLabel = "Sticker";
        Messages.puzzleLabel = "Puzzle";
        Messages.cellLabel = "Zelle";
        Messages.gubeLabel = "Gube";
        Messages.playerLabel = "Spieler";
        Messages.pointOfInterestLabel = "Attraktion";

        // Front end screens
        Messages.welcomeMessage = "WILLKOMMEN";
        // The angle brackets are part of the literal and appear on screen around the field names.
        Messages.usernameLabel = ">Spielername<";
        Messages.passwordLabel = ">Passwort<";
        Messages.languageLabel = "Sprache";
        Messages.startPlayingLabel = "Einloggen";
        Messages.quitLabel = "Beenden";
        // The \n splits the text over two lines, and {0} stays in the string for a value to be
        // substituted before display.
        Messages.loggedInAsMessage = "Du bist eingeloggt\nals {0}";
        Messages.logoutLabel = "LOGOUT";
        Messages.notRegisteredMessage = "Noch nicht registriert? Anmelden";
        Messages.updateTalrovelMessage = "Bitte lade die neuste Version von Talrovel herunter.";
        Messages.connectingMessage = "Du bist am Einloggen! Bitte warten...";
        Messages.phoneModelLabel = "Handymodell";
        // Two \n\n pairs put an empty line on each side of the {0} placeholder, so whatever
        // replaces it stands as its own paragraph.
        Messages.phoneModelWarningMessage = "Wir sind uns nicht sicher, ob Dein Modell unterstützt wird. Es kann zu Problemen führen, wenn Du Talrovel verwendest. Bitte sende die folgenden Informationen zu Talrovel:\n\n{0}\n\nBesten Dank!";
        // The sentence ends with {0} directly after the full stop, and the hint on the next line
        // starts with a space. If that hint fills the placeholder, the two sentences come out
        // separated by exactly one space.
        Messages.pluginMaybeMessage = "Damit Talrovel auf Deinem Handy funktioniert, brauchen wir vermutlich noch ein Plugin.{0}";
        Messages.pluginStartHintMessage = " Falls es schon installiert ist, starte es unter Start > Talrovel Plugin auf Deinem Telefon.";
        Messages.connectionFailedMessage = "Wir konnten leider keine Web-Verbindung herstellen.";
        Messages.downloadLabel = "Herunterladen";
        Messages.connectionFailedRetryMessage = "Login fehlgeschlagen. Versuche es nochmals.";

        // Front end warnings
        Messages.termsIntroText = "Talrovel® ist ein Dienst der Acme Studios.\nMit der Benutzung dieses Dienstes stimmst Du folgenden Punkten zu:";
        Messages.mobileDataWarningText = "Benutze Talrovel nur mit einem Datenabo, da es sonst teuer werden könnte! Oben rechts siehst Du jeweils die Downloadmenge von Talrovel.";
        Messages.safetyWarningText = "Verhalte Dich vorsichtig, achte auf den Strassenverkehr und bleibe immer anständig während Du Talrovel benutzt! Eltern sind für ihre Kinder verantwortlich.";
        Messages.liabilityText = "Acme Studios lehnt jede Haftung für Schäden ab, die direkt oder indirekt mit Talrovel in Zusammenhang stehen. Benutzung auf eigene Gefahr!";
        Messages.termsAcceptQuestion = "Unter http://app.example/AGB findest Du die ausführlichen Bedingungen. Akzeptierst Du diese Bedingungen?";

        // Mode stuff in action menu
        Messages.cellModeLabel = Messages.cellLabel;

        // Cell commands in action menu
        Messages.youAreAtMessage = "Du bist in:\n{0}";
        Messages.moveLabel = "Hingehen";
        Messages.takeLabel = "Einsammeln";
        Messages.digLabel = "Abbauen";
        Messages.stopDiggingLabel = "Aufhören";
        Messages.buildLabel = "Bauen";
        Messages.stopBuildingLabel = "Aufhören";
        Messages.challengeLabel = "Herausfordern";
        Messages.giveTradeLabel = "Schenken/Tauschen";
        Messages.talkLabel = "Sprechen";
        Messages.chatOnlineLabel = "Chatten";
        Messages.pickUpLabel = "Einsammeln";
        Messages.examineLabel = "Ansehen";
        Messages.voteLabel = "Bewerten";
        Messages.grabLabel = "Einsammeln";
        Messages.infoLabel = "Info über";
        Messages.shoutLabel = "In den Ort rufen";
        Messages.voteCellLabel = "Ort bewerten";
        Messages.enterAddressLabel = "Adresse eingeben";
        Messages.viewCellOnMapLabel = "Zelle auf Karte zeigen";
        Messages.moveCheatLabel = "Ort wechseln (CHEAT)";

        // Map mode
        Messages.mapLabel = "KARTE";
        Messages.centerLabel = "Zentrieren";
        Messages.viewCellLabel = "Zelle anzeigen";
        // Worked through, the concatenation yields "Talrovel konnte Dich nicht orten!\nGib unter
        // 'AKTIONEN > Adresse eingeben' die Adresse an, wo Du Dich jetzt befindest." The menu path
        // is copied now. Reassigning actionsLabel or enterAddressLabel after this line leaves the
        // message unchanged until init runs again.
        Messages.locationNotFoundMessage = "Talrovel konnte Dich nicht orten!\nGib unter '" + Messages.actionsLabel + " > " + Messages.enterAddressLabel + "' die Adresse an, wo Du Dich jetzt befindest.";
        Messages.youAreHereLabel = "DU BIST HIER";
        Messages.notFoundOnMapMessage = "{0} konnte nicht auf der Karte gefunden werden.";
        Messages.mustBePhysicallyPresentMessage = "Um diese Zelle zu sehen musst Du Dich physisch dorthin begeben!";

        // Pocket mode
        Messages.pocketModeLabel = "TASCHE";
        // This line reads pocketModeLabel from the line above and becomes "Die TASCHE ist leer!".
        // The upper-case mode title therefore appears inside the sentence.
        Messages.pocketEmptyMessage = "Die " + Messages.pocketModeLabel + " ist leer!";
        Messages.dropLabel = "Vor Ort platzieren";
        Messages.pickupLabel = "Zurückbringen";
        Messages.allowTradeLabel = "Tauschbar machen";
        Messages.forbidTradeLabel = "Nicht-tauschbar machen";
        Messages.imageCodeLabel = "Geheimcode eingeben";
        // The literal ends with a space, so a word appended directly after it is not glued on.
        Messages.droppedLabel = "abgesetzter ";

        // Friends mode
        Messages.friendsLabel = "FREUNDE";
        // Only the number goes into {0}; the word Punkte is fixed text after it.
        Messages.pointsMessage = "{0} Punkte";
        Messages.inCellMessage = "befindet sich an Ort {0}";
        Messages.disconnectLabel = "Offline";

        // friends menu
        Messages.viewOnMapLabel = "Auf Karte orten";
        Messages.removeLabel = "Entfernen";
        Messages.phoneCallLabel = "Tel. anrufen";
        Messages.writeToAllLabel = "Nachr. an alle";
        Messages.addFriendLabel = "Freund einladen";
        Messages.addFriendsHintMessage = "Füge Freunde hinzu indem Du sie einlädst! Klicke auf " + Messages.actionsLabel + " und wähle " + Messages.addFriendLabel + ".";

        // Profile mode
        Messages.profileLabel = "PROFIL";
        Messages.isLabel = "ist...";
        Messages.interestsLabel = "Interessen";
        Messages.playLabel = "Spielen";
        Messages.collectLabel = "Sammeln";
        Messages.tradeLabel = "Tauschen";
        Messages.eventsLabel = "Events";
        Messages.socializeLabel = "Netzwerken";
        Messages.travelLabel = "Reisen";
        Messages.meetingLabel = "Dating";
        Messages.whoCanSeePositionQuestion = "Einstellungen";
        // The two position choices are full sentences held in separate fields, so each reads on
        // its own as a menu entry.
        Messages.friendsOnlyLabel = "Nur Freunde sehen meine Position";
        Messages.everyoneLabel = "Alle sehen meine Position";
        Messages.notifySmsLabel = "Mich via SMS benachrichtigen";
        Messages.notifyEmailLabel = "Mich via Email benachrichtigen";
        // The state word "AN" is part of the fixed literal and is not computed from the current
        // setting.
        Messages.useVibrationLabel = "Vibraalarm AN";
        Messages.useSoundsLabel = "Geräusche AN";
        Messages.showHelpLabel = "Hilfe anzeigen";
        Messages.emailNotificationHelpMessage = "Bevor wir Dich per Email benachrichtigen können, solltest Du Deine Email-Adresse in Deinem Profil vervollständigen.";

        Messages.helpLabel = "HILFE";
        Messages.onlineHelpLabel = "Online-Hilfe";
        Messages.englishWelcomeText = "Welcome to Talrovel Famiglia. Take-over your city and become the supreme Mafioso.";
        Messages.englishStep1Text = "1. Explore your territory with CELL Mode [Select ANSICHT/ZELLE], which changes when you walk around the city.";
        // The escaped \" characters put literal quotation marks around Gbangoo in the displayed
        // text.
        Messages.englishStep2Text = "2. Whilst travelling around, take-over establishments with the help of your Mafia \"Gbangoo\".";
        Messages.englishStep3Text = "3. First highlight your Mafia Gbangoo found in your POCKET [Select ANSICHT/TASCHE].";
        Messages.englishStep4Text = "4. Secondly, click AKTIONEN/VOR ORT PLATZIEREN to drop the Gbangoo into your current CELL.";
        Messages.englishFinalText = "That's it! The take-over challenge starts automatically. Will you win?! Visit www.app.example/faq for more information.";

        // Discovery screen
        Messages.discoveryLabel = "ENTDECKUNG";
        // The \n breaks the label onto two lines.
        Messages.editFlagLabel = "Male eine\nFlagge";
        Messages.chooseNameHintMessage = "Benenne den Ort...";
        Messages.enterCurrentAddressHint = "Gib Adresse des Ortes ein...";
        Messages.suggestNameLabel = "Zufälliger Name";
        Messages.addressLabel = "ADRESSE";
        Messages.addressFormatHint = "Strasse Nummer PLZ Stadt Land";

        // Trade screen
        Messages.tradeUpper = "TAUSCHHANDEL";
        Messages.yourPocketLabel = "Wähle aus Deiner Tasche...";
        // The genitive s follows {0} directly, so a substituted name such as Anna would read
        // "Wähle aus Annas Tasche...".
        Messages.pocketOfMessage = "Wähle aus {0}s Tasche...";
        // The upper-case part of the literal is emphasis; it is not produced by any case
        // conversion.
        Messages.chooseAtLeastOneItemMessage = "Bitte WÄHLE MINDESTENS EIN ELEMENT";
        Messages.counterOfferLabel = "Gegenvorschlag";
        Messages.itemsOfferedByMessage = "Von {0} angebotene Ware";
        Messages.itemsRequestedByYouLabel = "Von Dir verlangte Ware";

        // Item screen
        Messages.ownedByMessage = "Der Besitzer ist {0}";
        Messages.noOwnerMessage = "Hat keinen Besitzer!";
        Messages.descriptionLabel = "Details";
        Messages.noDetailsMessage = "Keine Details vorhanden";
        Messages.inPocketMessage = "Ist in der Tasche";
        Messages.unitsLabel = "Einheiten";
        // Two placeholders sit on separate lines via \n. unknownCreatorMessage below has only {0},
        // which sits on its second line; the first line holds fixed text where the creator's name
        // would be.
        Messages.createdByMessage = "Kreiert von {0}\n{1}";
        Messages.unknownCreatorMessage = "Autor nicht bekannt\n{0}";
        Messages.discoveredByMessage = "Entdeckt von {0}\n{1}";
        Messages.unknownDiscovererLabel = "Entdecker nicht bekannt";
        Messages.colorLabel = "Farbe";
        Messages.chooseColorHintLabel = "FARBWAHL";

        // Talk screen
        Messages.talkUpper = "CHAT";
        // cellShoutLabel and talkUpper are upper-case titles, while sendLabel and closeButtonLabel
        // below are mixed-case button texts.
        Messages.cellShoutLabel = "ZELLRUF";
        Messages.sendMessageHint = "Nachricht eingeben...";
        Messages.closeButtonLabel = "Zurück";
        Messages.sendLabel = "Versenden";
        Messages.conversationLabel = "GESPRÄCH";
        Messages.youLabel = "Du";
        Messages.sendingLabel = "Senden";

        // Objekt screen
        Messages.imageRatingLabel = "STICKER-Bewertung";
        Messages.cellRatingLabel = "ORTS-Bewertung";
        Messages.ratingLabel = "Bewertung";
        Messages.thisImageIsQuestion = "Dieser Sticker ist...";
        Messages.thisPlaceIsQuestion = "Dieser Ort ist...";
        Messages.voteNoun = "Deine Wertung";

        // Invite screen
        Messages.addFriendUpper = "FREUND Hinzufügen";
        Messages.optionalMessageHint = "Optionale Nachricht...";
        Messages.phoneEmailUsernameHint = "Tel. nummer, Email, Username...";
        Messages.howDidYouKnowMessage = "Woher kennst Du {0}?";
        Messages.familyLabel = "Familie";
        Messages.workLabel = "Arbeit";
        Messages.schoolLabel = "Schule";
        Messages.throughFriendLabel = "Durch einen Freund";
        Messages.organizationLabel = "Organisation/Team";
        Messages.talrovelSourceLabel = "Talrovel";
        Messages.internetLabel = "Web";
        Messages.otherLabel = "Anderes";

        // Friend screen
        Messages.acceptLabel = "Annehmen";
        Messages.refuseLabel = "Ablehnen";
        Messages.deleteFriendLabel = "FREUND Entfernen";
        Messages.noMessageAvailableMessage = "Keine Nachricht";

        // Enter secret code
        Messages.enterSecretCodeHint = "Gib Geheimcode ein...";

        // Error messages
        Messages.infoTitle = "INFO";
        Messages.errorTitle = "FEHLER";
        Messages.firmwareErrorMessage = "Ein Fehler ist aufgetreten, der möglicherweise durch eine veraltete Firmware auf Deinem Handy verursacht wurde.";
        Messages.addedToFriendsMessage = "{0} wurde als Freund hinzugefügt.";
        // The allowed characters are listed only as text here; nothing in this method checks any
        // input against them.
        Messages.invalidCharsMessage = "Bitte verwende nur Buchstaben (a bis z bzw. A bis Z), Punkt (.) oder Unterstrich (_).";
        // {0} stands in the first sentence, and the rest of the text is English.
        Messages.aboutVersionMessage = "Talrovel Version {0}.\nTalrovel is a location-aware mixed reality gaming platform for mobile phones. For more information please visit http://app.example";
        Messages.connectionFailedSettingsMessage = "Die Verbindung zur Talrovel-Zentrale wurde unterbrochen. Versuche neuen Verbindungsaufbau. Bitte warten...";
        Messages.severeConnectionProblemMessage = "Es besteht ein schwerwiegendes Verbindungsproblem. Talrovel sollte neu gestartet werden!";
        Messages.dataLostReconnectMessage = "Beim Verbindungsversuch konnten einige Daten noch nicht geladen werden. Talrovel muss evtl. neu gestartet werden.";
        Messages.passwordChangedMessage = "Das Passwort wurde eben geändert. Zum Beispiel auf der Website. Bitte neu einloggen!";
        // Combined, the tail becomes "Bitte verwende folgendes Format: Strasse Nummer PLZ Stadt
        // Land". The {0} in the middle remains a placeholder because only the appended part is
        // concatenated now.
        Messages.spareMessage = "Die eingegebene Adresse ist zu ungenau: {0}. Bitte verwende folgendes Format: " + Messages.addressFormatHint;
        Messages.invalidSecretCodeMessage = "Der eingegebene Geheimcode {0} ist ungültig.";
        Messages.imageAlreadyInLocationMessage = "Dieser Sticker existiert schon am Ort {0}.";
        Messages.alreadyOwnImageMessage = "Du hast diesen Sticker schon! Schau in Deiner Tasche nach!";
        Messages.cannotVoteTwiceMessage = "Du kannst höchstens ein Mal eine Bewertung abgeben.";
        Messages.pocketFullMessage = "Eine Aktion war nicht möglich weil Deine Tasche voll ist.";
        Messages.otherPocketFullMessage = "Eine Aktion war nicht möglich weil die Tasche von {0} voll ist.";
        Messages.missingResourcesMessage = "Du kannst dieses Gebäude nicht bauen da Du nicht die notwendigen Rohstoffe hast.";
        // {0} heads this sentence, and the same slot pattern recurs in the friend and trade
        // messages that follow.
        Messages.userNotFoundMessage = "{0} konnte keinem Spieler zugewiesen werden bzw. ist keine gültige Telefonnummer oder Email-Adresse.";
        Messages.requestAlreadySentMessage = "Du hast schon eine Anfrage an {0} geschickt.";
        Messages.messageNotAllowedMessage = "Die eingegebene Nachricht bzw. der eingegebene Kommentar enthält unerlaubte Wörter: {0}";
        Messages.placeAlreadyDiscoveredMessage = "Der Ort ist leider gerade von jemand anderem entdeckt worden.";
        Messages.friendRequestRefusedMessage = "{0} hat Deine Freundschafts-Anfrage abgelehnt";
        Messages.friendRequestSentMessage = "Freundschafts-Anfrage wurde gesendet.";
        Messages.tradeFailedMessage = "Der Tausch konnte nicht ausgeführt werden.";
        Messages.tradeOfferSentMessage = "Der Tausch-Vorschlag wurde gesendet.";
        Messages.thanksForVoteMessage = "Danke für Deine Bewertung!";
        Messages.locationFullMessage = "Du kannst an diesem Ort nichts ablegen, warte bis wieder Platz frei wird...";
        Messages.alreadyFriendMessage = "{0} ist schon Dein Freund.";
        Messages.tradeOfferAcceptedMessage = "{0} hat Deinen TAUSCHVORSCHLAG akzeptiert!";
        Messages.tradeCompletedMessage = "Der TAUSCH wurde ausgeführt!";
        Messages.tradeOfferRefusedMessage = "{0} hat Deinen TAUSCHVORSCHLAG abgelehnt!";
        Messages.tradeNotCompletedMessage = "Der TAUSCH wurde nicht ausgeführt!";

        // Other info messages


        Messages.newsLabel = "NEUIGKEITEN";
        Messages.worldNewsLabel = "WELT-NEUIGKEITEN";
        Messages.mapInTalrovelLabel = "Landkarte in Talrovel";
        Messages.mapHelpText = "Hier sind alle Orte, Freunde und relevante Objekte verzeichnet. Du kannst darauf klicken oder per Pfeiltasten auswählen.";
        Messages.welcomeToTalrovelMessage = "Willkommen bei Talrovel!";
        // Three sentences are separated by \n, so each starts on its own line.
        Messages.talrovelIntroHelpText = "Talrovel wird Dir nun mit diesen Sprechblasen (Popups) erklärt.\nDu kannst die Sprechblasen in der Profil-Ansicht oder eventuell mit der #-Taste jederzeit ein- und ausschalten.\nWeiter geht's mit einer beliebigen Zahl-Taste.";
        Messages.cellTitleLabel = "Ansicht vor Ort";
        Messages.cellModeHelpText = "Die Ansicht vor Ort ist immer unterschiedlich, je nachdem, wo Du Dich in der echten Welt befindest.";
        Messages.flagAndLocationLabel = "Ortsnamen und Flaggen";
        Messages.cellFlagHelpText = "Orte in Talrovel haben Namen und Flagge. Wenn Du einen neuen Ort findest, darfst Du ihn benennen und beflaggen.";
        Messages.countingLabel = "Datenzähler zur Kostenkontrolle";
        Messages.dataCounterHelpText = "Hier siehst Du, wieviele Daten bereits übertragen wurden. Bitte frag bei Deinem Netzbetreiber nach dem für Dich gültigen Tarif.";
        Messages.alternativeModeLabel = "Weitere Ansichten";
        Messages.modeMenuHelpText = "Über das Menü unten links kannst Du bequem zwischen verschiedenen Ansichten wechseln. Aktiviere hierzu das Tutorial in the Profil-Ansicht.";
        Messages.contextMenuLabel = "Angepasstes Kontext-Menü";
        Messages.contextMenuHelpText = "Das rechte Menü enthält jeweils Funktionen, die je nach ausgewähltem Element angepasst sind.";
        Messages.shortDescriptionLabel = "Kurzbeschreibung";
        Messages.shortDescriptionHelpText = "Falls vorhanden wird an dieser Stelle jeweils eine Kurzbeschreibung zum gewählten Element angezeigt. Mit der Entertaste in der Mitte des Joysticks erhältst Du dann weitere Informationen.";
        Messages.theCellLabel = "Die Zelle";
        Messages.worldHelpText = "Dies ist die Spielwelt. Hier sieht man Gbangoos, Stickers und Sprechblasen.";
        Messages.gbangoosLabel = "Gbangoos";
        // This help text ends by pointing to the pocket by name, but it is a literal and does not
        // reference pocketLabel or pocketModeLabel.
        Messages.gbangoosHelpText = "Gbangoos sind die Bewohner der Talrovel-Spielwelt. Du kannst sie in Deine Tasche aufnehmen, mit ihnen chatten, sie schaufeln und Dinge bauen lassen. Eventuell besitzt Du bereits Gbangoos. Schau in Deiner Tasche!";
        Messages.haveFunText = "Nun wünschen wir Dir viel Spass!";
        Messages.userLoggedInFriendsMapMessage = "{0} hat sich eingeloggt oder in der echten Welt bewegt. Schau nach seiner Position auf der Karte, in der Freundesliste oder begrüsse ihn mit einem Ortsruf.";
        // {0} is the first token, so the sentence begins with the substituted value.
        Messages.userLoggedInMessage = "{0} verabschiedet sich und ist nicht mehr online.";
        Messages.messageReceivedMessage = "Du hast eine Talrovel-Nachricht von {0} bekommen. Schau sie Dir in der Freunde-Ansicht an.";
        Messages.pointsWonMessage = "Gratulation! Du hast {0} Punkte bekommen!";
        Messages.enterUsernameHint = "Bitte hier den Benutzernamen eingeben";
        Messages.enterPasswordHint = "Bitte hier das gültige Passwort eingeben";
        Messages.wrongCredentialsMessage = "Der Spielername oder das Passwort sind falsch! Versuche es erneut.";
        Messages.usernameLengthMessage = "Benutzernamen sind zwischen {0} und {1} Zeichen lang";
        Messages.selectGoMessage = "Wenn Du fertig bist, kannst Du " + Messages.startPlayingLabel + " unten rechts wählen.";
        Messages.dontForgetPasswordMessage = "Gib nun das Passwort weiter unten an...";
        Messages.passwordsShouldBeSafeMessage = "Passworte sollten sicher sein!";
        Messages.selectGoFinishedMessage = "Wenn Du fertig bist, kannst Du " + Messages.startPlayingLabel + " unten rechts wählen.";
        Messages.checkUsernameMessage = "Überprüfe noch den Benutzernamen.";
        Messages.pocketLabel = "Deine Tasche";
        Messages.pocketHelpText = "In der Taschen-Ansicht siehst Du alle Elemente, die Du besitzt oder eingesammelt hast.";
        Messages.yourGbangoosLabel = "Deine Gbangoos";
        Messages.alreadyHaveGbangooMessage = "Du besitzt offenbar schon einen Gbangoo. Er heisst {0}.";
        Messages.noGbangoosLabel = "Du hast noch keine Gbangoos in Deiner Tasche";
        Messages.imagesLabel = "Sticker";
        Messages.imagesHelpText = "Stickers sind virtuelle Post-its, die an Orten verteilt sind und welche Du sammeln kannst.";
        Messages.puzzlesLabel = "Puzzles";
        Messages.puzzlesHelpText = "Sticker können zu Puzzles zusammengesetzt werden. Dies passiert automatisch, wenn Du die richtigen Sticker einsammelst. Zur Übersicht wird der Sticker einmal im Puzzle und einmal separat angezeigt.";
        Messages.dropObjectsLabel = "Gbangoo absetzen";
        Messages.dropObjectsHelpText = "Alles aus Deiner Tasche kannst Du vor Ort absetzen.";
        Messages.collectedObjectsLabel = "Sachen aufnehmen";
        Messages.addedObjectToPocketMessage = "Du hast soeben von einem Ort {0} in Deine Tasche aufgesammelt. Du kannst es später an einem anderen Ort wieder absetzen.";
        Messages.anImageLabel = "einen Sticker";
        Messages.aGbangooLabel = "einen Gbangoo";
        Messages.aResourceLabel = "eine Resource";
        Messages.specialImageSettingHelp = "Wenn Du dies aktivierst, wirst Du ab und zu spezielle Stickers bekommen.";
        Messages.contactSettingHelp = "Wenn Du dies aktivierst, können andere Benutzer Dich anstubsen!";
        Messages.nearbyEventsSettingHelp = "Wenn Du dies aktivierst, sammelst Du automatisch Events, die demnächst in Deiner Umgebung stattfinden!";
        Messages.friendsSeePositionSettingHelp = "Wenn Du dies aktivierst, können Dich Deine Freunde auf der Karte und in der Freundes-Ansicht sehen!";
        Messages.messagesSettingHelp = "Wenn Du dies aktivierst, sehen andere Benutzer, dass Du angechattet werden möchtest!";
        Messages.positionSettingHelp = "Wenn Du dies aktivierst, sehen alle Benutzer von Talrovel Deine Position!";
        Messages.questNotificationSettingHelp = "Wenn Du dies aktivierst, möchtest Du an Quests teilnehmen!";
        Messages.tradeSettingHelp = "Wenn Du dies aktivierst, können andere Teilnehmer mit Dir Sachen aus Deienr Tasche tauschen!";
        Messages.museumsSettingHelp = "Wenn Du dies aktivierst, werden Reiseinformationen wie Bars auf der Karte angezeigt!";
        Messages.emailNotificationsQuestion = "Möchtest Du bei Talrovel-Nachrichten, Tauschvorschläge, etc. eine Email erhalten?";
        Messages.smsNotificationsQuestion = "Möchtest Du bei Nachrichten, Tauschvorschläge, etc. gelegentlich eine SMS erhalten?";
        Messages.vibrationQuestion = "Soll bei Nachrichten, Tauschvorschläge, etc. kurz der Vibra ausgelöst werden?";
        Messages.soundQuestion = "Soll bei Nachrichten, Tauschvorschläge, etc. ein Geräusch erklingen?";
        Messages.currentStatusLabel = "Dein momentaner Status";
        Messages.statusHelpText = "Teile hier Deinen momentanten Status mit und Deine Freunde bleiben auf dem Laufenden. Den Status Deiner Freunde kannst Du Dir in der Freunde-Ansicht anschauen.";
        Messages.helpInMenusHelpText = "Wenn Du dies aktivierst, werden die Sprechblasen angezeigt, die Dir Talrovel erklären.";
        Messages.inviteFriendsLabel = "Freunde einladen";
        Messages.inviteFriendsHelpText = "Am Besten lädst Du gleich einige Freunde zu Talrovel ein. Du kannst Emails, Telefonnummern und Talrovel-Namen verwenden! Klicke auf AKTIONEN und FREUND EINLADEN.";
        Messages.talkOptionLabel = "Chatten";
        Messages.talkHelpText = "Du kannst bereits Deinem ersten Kontakt in der Freundesliste hallo sagen. Wähle den Freund aus und gehe auf AKTIONEN und CHATTEN.";
        Messages.tradeOptionLabel = "Sachen tauschen";
        Messages.tradeHelpText = "In Talrovel kannst Du mit allen Benützern Dinge aus Deiner Tasche tauschen. Du kannst gleich einem Freund über AKTIONEN etwas ANBIETEN.";
        Messages.writeAllOptionLabel = "Nachricht an alle";
        Messages.writeToAllHelpText = "Du kannst eine Nachricht gleich an alle gleichzeitig versenden. Bitte benütze diese Funktion nur vorsichtig, um Deine Freunde nicht zu verärgern.";
        Messages.callFriendsLabel = "Mit freunden telefonieren";
        Messages.callFriendsHelpText = "Deine Freunde kannst Du in Talrovel gleich direkt anrufen. Achtung: Dafür wird eine gewöhnliche Telefonverbindung aufgebaut, die vom Operator entsprechend verrechnet wird.";
        Messages.inviteAllHelpText = "Lade doch gleich alle Leute ein, die Dir in den Sinn kommen. Das gibt Punkte! Und vielleicht tauschen sie sogar Sachen mit Dir aus...";
        // {0} opens the sentence, and AKTIONEN is again a literal rather than a copy of
        // actionsLabel.
        Messages.friendOnlineLocationMessage = "{0} ist online und hier siehst Du seinen Standort. Orte ihn über AKTIONEN!";
        Messages.userOnlineMessage = "{0} verabschiedet sich und ist nicht mehr online. Oder er hat in der Profil-Ansicht seine Position verheimlicht.";
        Messages.cellDiscoveredTitle = "Talrovel-Zelle entdeckt";
        // This is the final assignment, and no line reads it. A new field can be added after it,
        // unless its text must quote a field that is assigned later.
        Messages.cellDiscoveredMessage = "Gratuliere! Du hast eine neue Talrovel-Zelle entdeckt. Du kannst nun eine Flagge malen und den Ort benennen. Bitte gib auch die Adresse ein, wo Du Dich gerade befindest. Du kriegst Punkte dafür...";

    }
}
