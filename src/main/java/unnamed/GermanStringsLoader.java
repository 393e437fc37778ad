package unnamed;

/**
 * Loads every German user-facing text into the static fields of Jimm. Nothing is translated later,
 * so these assignments must run before any screen reads a label. Calling init again simply
 * reassigns the same values.
 */
public final class GermanStringsLoader {
    /* German texts of the app
     */
    public static void init() {
        // General Midlet settings
        Jimm.use12HourClock = false;
        // The time and date separators are single chars, so a 24-hour time comes out as, for
        // example, 14:05, and a date as 03.07.
        Jimm.timeSeparator = ':';
        Jimm.dateSeparator = '.';
        // fieldSpace is a char, so only a single character fits between fields.
        Jimm.fieldSpace = ' ';
        // The mode menu title. It is also quoted literally inside englishStep1Text and
        // englishStep3Text.
        Jimm.modeLabel = "ANSICHT"; // the mode menu title
        // This value is copied into locationNotFoundMessage and addFriendsHintMessage when those
        // are built further down. Changing actionsLabel afterwards does not update them. Several
        // help texts also spell out "AKTIONEN" literally, so those must be edited by hand to stay
        // in step.
        Jimm.actionsLabel = "AKTIONEN"; // the action menu title
        Jimm.okLabel = "OK";
        Jimm.cancelLabel = "Abbrechen";
        Jimm.exitLabel = "Beenden";
        Jimm.backLabel = "Zurück";
        Jimm.zoomOutLabel = "Herauszoomen";
        Jimm.zoomInLabel = "Heranzoomen";
        Jimm.closeLabel = "Schliessen";
        Jimm.closeMenuLabel = "Zurück";
        Jimm.selectLabel = "Wählen";
        Jimm.deselectLabel = "Abwählen";
        Jimm.activateLabel = "Ankreuzen";
        Jimm.deactivateLabel = "Deaktivieren";
        Jimm.himHerPronoun = "ihn/sie";

        // General Game Config 
        Jimm.timelineLabel = "Besuchter Ort";
        Jimm.gbangooWord = "Gbangoo";
        Jimm.constructionLabel = "Gebäude";
        Jimm.resourceLabel = "Rohstoff";

        // Categories for creatures, objects and resources
        Jimm.TAG = "Sticker";
        Jimm.puzzleLabel = "Puzzle";
        Jimm.cellLabel = "Zelle";
        Jimm.gubeLabel = "Gube";
        Jimm.playerLabel = "Spieler";
        Jimm.pointOfInterestLabel = "Attraktion";

        // Front end screens
        Jimm.welcomeMessage = "WILLKOMMEN";
        // The angle brackets are part of the stored value and appear around the field caption as
        // shown.
        Jimm.USERNAME = ">Spielername<";
        Jimm.passwordLabel = ">Passwort<";
        Jimm.languageLabel = "Sprache";
        Jimm.startPlayingLabel = "Einloggen";
        Jimm.quitLabel = "Beenden";
        // The line break splits the text over two lines, and {0} receives the logged-in name.
        Jimm.loggedInAsMessage = "Du bist eingeloggt\nals {0}";
        Jimm.LOGOUT_ACTION = "LOGOUT";
        Jimm.notRegisteredMessage = "Noch nicht registriert? Anmelden";
        Jimm.updateTalrovelMessage = "Bitte lade die neuste Version von Talrovel herunter.";
        Jimm.connectingMessage = "Du bist am Einloggen! Bitte warten...";
        Jimm.phoneModelLabel = "Handymodell";
        // The {0} marker is framed by blank lines ("\n\n"), so the inserted device information
        // stands apart from the request text.
        Jimm.phoneModelWarningMessage = "Wir sind uns nicht sicher, ob Dein Modell unterstützt wird. Es kann zu Problemen führen, wenn Du Talrovel verwendest. Bitte sende die folgenden Informationen zu Talrovel:\n\n{0}\n\nBesten Dank!";
        // The single {0} marker is meant to receive further text. pluginStartHintMessage starts
        // with a space so it can follow "Plugin." directly.
        Jimm.pluginMaybeMessage = "Damit Talrovel auf Deinem Handy funktioniert, brauchen wir vermutlich noch ein Plugin.{0}";
        // The leading space is needed, not stray. Without it the hint would run into the previous
        // sentence when inserted into pluginMaybeMessage.
        Jimm.pluginStartHintMessage = " Falls es schon installiert ist, starte es unter Start > Talrovel Plugin auf Deinem Telefon.";
        Jimm.connectionFailedMessage = "Wir konnten leider keine Web-Verbindung herstellen.";
        Jimm.downloadLabel = "Herunterladen";
        Jimm.connectionFailedRetryMessage = "Login fehlgeschlagen. Versuche es nochmals.";

        // Front end warnings
        Jimm.termsIntroText = "Talrovel® ist ein Dienst der Acme Studios.\nMit der Benutzung dieses Dienstes stimmst Du folgenden Punkten zu:";
        Jimm.mobileDataWarningText = "Benutze Talrovel nur mit einem Datenabo, da es sonst teuer werden könnte! Oben rechts siehst Du jeweils die Downloadmenge von Talrovel.";
        Jimm.safetyWarningText = "Verhalte Dich vorsichtig, achte auf den Strassenverkehr und bleibe immer anständig während Du Talrovel benutzt! Eltern sind für ihre Kinder verantwortlich.";
        Jimm.liabilityText = "Acme Studios lehnt jede Haftung für Schäden ab, die direkt oder indirekt mit Talrovel in Zusammenhang stehen. Benutzung auf eigene Gefahr!";
        Jimm.termsAcceptQuestion = "Unter http://app.example/AGB findest Du die ausführlichen Bedingungen. Akzeptierst Du diese Bedingungen?";

        // Mode stuff in action menu
        Jimm.cellModeLabel = Jimm.cellLabel;

        // Cell commands in action menu
        Jimm.youAreAtMessage = "Du bist in:\n{0}";
        Jimm.moveLabel = "Hingehen";
        Jimm.takeLabel = "Einsammeln";
        Jimm.digLabel = "Abbauen";
        Jimm.stopDiggingLabel = "Aufhören";
        Jimm.buildLabel = "Bauen";
        Jimm.stopBuildingLabel = "Aufhören";
        Jimm.challengeLabel = "Herausfordern";
        Jimm.giveTradeLabel = "Schenken/Tauschen";
        Jimm.talkLabel = "Sprechen";
        Jimm.chatOnlineLabel = "Chatten";
        Jimm.pickUpLabel = "Einsammeln";
        Jimm.examineLabel = "Ansehen";
        Jimm.voteLabel = "Bewerten";
        Jimm.grabLabel = "Einsammeln";
        Jimm.infoLabel = "Info über";
        Jimm.shoutLabel = "In den Ort rufen";
        Jimm.voteCellLabel = "Ort bewerten";
        Jimm.enterAddressLabel = "Adresse eingeben";
        Jimm.viewCellOnMapLabel = "Zelle auf Karte zeigen";
        Jimm.moveCheatLabel = "Ort wechseln (CHEAT)";

        // Map mode
        Jimm.mapLabel = "KARTE";
        Jimm.centerLabel = "Zentrieren";
        Jimm.viewCellLabel = "Zelle anzeigen";
        // Built by concatenation, so this line must stay below the assignments of actionsLabel and
        // enterAddressLabel. It copies their current values. With the values above, the result
        // contains "'AKTIONEN > Adresse eingeben'".
        Jimm.locationNotFoundMessage = "Talrovel konnte Dich nicht orten!\nGib unter '" + Jimm.actionsLabel + " > " + Jimm.enterAddressLabel + "' die Adresse an, wo Du Dich jetzt befindest.";
        Jimm.youAreHereLabel = "DU BIST HIER";
        Jimm.notFoundOnMapMessage = "{0} konnte nicht auf der Karte gefunden werden.";
        Jimm.mustBePhysicallyPresentMessage = "Um diese Zelle zu sehen musst Du Dich physisch dorthin begeben!";

        // Pocket mode
        Jimm.pocketModeLabel = "TASCHE";
        // Depends on pocketModeLabel being assigned just before it. The label is copied in, giving
        // "Die TASCHE ist leer!".
        Jimm.pocketEmptyMessage = "Die " + Jimm.pocketModeLabel + " ist leer!";
        Jimm.dropLabel = "Vor Ort platzieren";
        Jimm.pickupLabel = "Zurückbringen";
        Jimm.allowTradeLabel = "Tauschbar machen";
        Jimm.forbidTradeLabel = "Nicht-tauschbar machen";
        Jimm.imageCodeLabel = "Geheimcode eingeben";
        // The trailing space is part of the value. Any text joined directly after this label
        // relies on it to avoid running the words together.
        Jimm.droppedLabel = "abgesetzter ";

        // Friends mode
        Jimm.friendsLabel = "FREUNDE";
        Jimm.pointsMessage = "{0} Punkte";
        Jimm.inCellMessage = "befindet sich an Ort {0}";
        Jimm.disconnectLabel = "Offline";

        // friends menu
        Jimm.viewOnMapLabel = "Auf Karte orten";
        Jimm.removeLabel = "Entfernen";
        Jimm.phoneCallLabel = "Tel. anrufen";
        Jimm.writeToAllLabel = "Nachr. an alle";
        Jimm.addFriendLabel = "Freund einladen";
        // Must stay below the assignments of actionsLabel and addFriendLabel. The result reads
        // "... Klicke auf AKTIONEN und wähle Freund einladen.".
        Jimm.addFriendsHintMessage = "Füge Freunde hinzu indem Du sie einlädst! Klicke auf " + Jimm.actionsLabel + " und wähle " + Jimm.addFriendLabel + ".";

        // Profile mode
        Jimm.profileLabel = "PROFIL";
        Jimm.isLabel = "ist...";
        Jimm.interestsLabel = "Interessen";
        Jimm.playLabel = "Spielen";
        Jimm.collectLabel = "Sammeln";
        Jimm.tradeLabel = "Tauschen";
        Jimm.eventsLabel = "Events";
        Jimm.socializeLabel = "Netzwerken";
        Jimm.travelLabel = "Reisen";
        Jimm.meetingLabel = "Dating";
        Jimm.whoCanSeePositionQuestion = "Einstellungen";
        Jimm.friendsOnlyLabel = "Nur Freunde sehen meine Position";
        Jimm.everyoneLabel = "Alle sehen meine Position";
        Jimm.notifySmsLabel = "Mich via SMS benachrichtigen";
        Jimm.notifyEmailLabel = "Mich via Email benachrichtigen";
        Jimm.useVibrationLabel = "Vibraalarm AN";
        Jimm.useSoundsLabel = "Geräusche AN";
        Jimm.showHelpLabel = "Hilfe anzeigen";
        Jimm.emailNotificationHelpMessage = "Bevor wir Dich per Email benachrichtigen können, solltest Du Deine Email-Adresse in Deinem Profil vervollständigen.";

        Jimm.helpLabel = "HILFE";
        Jimm.onlineHelpLabel = "Online-Hilfe";
        // These tutorial texts stay in English but quote the German menu names ANSICHT, ZELLE,
        // TASCHE and AKTIONEN as literal text. They are not derived from modeLabel, cellLabel,
        // pocketModeLabel or actionsLabel, so renaming those labels leaves these lines unchanged.
        Jimm.englishWelcomeText = "Welcome to Talrovel Famiglia. Take-over your city and become the supreme Mafioso.";
        Jimm.englishStep1Text = "1. Explore your territory with CELL Mode [Select ANSICHT/ZELLE], which changes when you walk around the city.";
        Jimm.englishStep2Text = "2. Whilst travelling around, take-over establishments with the help of your Mafia \"Gbangoo\".";
        Jimm.englishStep3Text = "3. First highlight your Mafia Gbangoo found in your POCKET [Select ANSICHT/TASCHE].";
        // "VOR ORT PLATZIEREN" is dropLabel written in capitals by hand. If dropLabel changes,
        // this line needs the same edit.
        Jimm.englishStep4Text = "4. Secondly, click AKTIONEN/VOR ORT PLATZIEREN to drop the Gbangoo into your current CELL.";
        Jimm.englishFinalText = "That's it! The take-over challenge starts automatically. Will you win?! Visit www.app.example/faq for more information.";

        // Discovery screen
        Jimm.discoveryLabel = "ENTDECKUNG";
        // The embedded line break puts "Flagge" on a second line of the label.
        Jimm.editFlagLabel = "Male eine\nFlagge";
        Jimm.chooseNameHintMessage = "Benenne den Ort...";
        Jimm.enterCurrentAddressHint = "Gib Adresse des Ortes ein...";
        Jimm.suggestNameLabel = "Zufälliger Name";
        Jimm.addressLabel = "ADRESSE";
        Jimm.addressFormatHint = "Strasse Nummer PLZ Stadt Land";

        // Trade screen
        Jimm.tradeUpper = "TAUSCHHANDEL";
        Jimm.yourPocketLabel = "Wähle aus Deiner Tasche...";
        Jimm.pocketOfMessage = "Wähle aus {0}s Tasche...";
        Jimm.chooseAtLeastOneItemMessage = "Bitte WÄHLE MINDESTENS EIN ELEMENT";
        Jimm.counterOfferLabel = "Gegenvorschlag";
        Jimm.itemsOfferedByMessage = "Von {0} angebotene Ware";
        Jimm.itemsRequestedByYouLabel = "Von Dir verlangte Ware";

        // Item screen
        Jimm.ownedByMessage = "Der Besitzer ist {0}";
        Jimm.noOwnerMessage = "Hat keinen Besitzer!";
        Jimm.descriptionLabel = "Details";
        Jimm.noDetailsMessage = "Keine Details vorhanden";
        Jimm.inPocketMessage = "Ist in der Tasche";
        Jimm.unitsLabel = "Einheiten";
        // Takes two values: {0} goes on the first line after "Kreiert von" and {1} on its own line
        // below. The caller must supply them in this order.
        Jimm.createdByMessage = "Kreiert von {0}\n{1}";
        // Only one value here, which lands on the second line, unlike createdByMessage with two.
        Jimm.unknownCreatorMessage = "Autor nicht bekannt\n{0}";
        // Two values, laid out the same way as createdByMessage.
        Jimm.discoveredByMessage = "Entdeckt von {0}\n{1}";
        Jimm.unknownDiscovererLabel = "Entdecker nicht bekannt";
        Jimm.colorLabel = "Farbe";
        Jimm.chooseColorHintLabel = "FARBWAHL";

        // Talk screen
        Jimm.talkUpper = "CHAT";
        Jimm.cellShoutLabel = "ZELLRUF";
        Jimm.sendMessageHint = "Nachricht eingeben...";
        Jimm.closeButtonLabel = "Zurück";
        Jimm.sendLabel = "Versenden";
        Jimm.conversationLabel = "GESPRÄCH";
        Jimm.youLabel = "Du";
        Jimm.sendingLabel = "Senden";

        // Objekt screen
        Jimm.imageRatingLabel = "STICKER-Bewertung";
        Jimm.cellRatingLabel = "ORTS-Bewertung";
        Jimm.ratingLabel = "Bewertung";
        Jimm.thisImageIsQuestion = "Dieser Sticker ist...";
        Jimm.thisPlaceIsQuestion = "Dieser Ort ist...";
        Jimm.voteNoun = "Deine Wertung";

        // Invite screen
        Jimm.addFriendUpper = "FREUND Hinzufügen";
        Jimm.optionalMessageHint = "Optionale Nachricht...";
        Jimm.phoneEmailUsernameHint = "Tel. nummer, Email, Username...";
        Jimm.howDidYouKnowMessage = "Woher kennst Du {0}?";
        Jimm.familyLabel = "Familie";
        Jimm.workLabel = "Arbeit";
        Jimm.schoolLabel = "Schule";
        Jimm.throughFriendLabel = "Durch einen Freund";
        Jimm.organizationLabel = "Organisation/Team";
        Jimm.talrovelSourceLabel = "Talrovel";
        Jimm.internetLabel = "Web";
        Jimm.otherLabel = "Anderes";

        // Friend screen
        Jimm.acceptLabel = "Annehmen";
        Jimm.refuseLabel = "Ablehnen";
        Jimm.deleteFriendLabel = "FREUND Entfernen";
        Jimm.noMessageAvailableMessage = "Keine Nachricht";

        // Enter secret code
        Jimm.enterSecretCodeHint = "Gib Geheimcode ein...";

        // Error messages
        Jimm.INFO = "INFO";
        Jimm.ERROR = "FEHLER";
        Jimm.firmwareErrorMessage = "Ein Fehler ist aufgetreten, der möglicherweise durch eine veraltete Firmware auf Deinem Handy verursacht wurde.";
        Jimm.addedToFriendsMessage = "{0} wurde als Freund hinzugefügt.";
        // This message describes the allowed username characters. The check itself is done
        // elsewhere, so the text must be kept in step with that check by hand.
        Jimm.invalidCharsMessage = "Bitte verwende nur Buchstaben (a bis z bzw. A bis Z), Punkt (.) oder Unterstrich (_).";
        Jimm.aboutVersionMessage = "Talrovel Version {0}.\nTalrovel is a location-aware mixed reality gaming platform for mobile phones. For more information please visit http://app.example";
        Jimm.connectionFailedSettingsMessage = "Die Verbindung zur Talrovel-Zentrale wurde unterbrochen. Versuche neuen Verbindungsaufbau. Bitte warten...";
        Jimm.severeConnectionProblemMessage = "Es besteht ein schwerwiegendes Verbindungsproblem. Talrovel sollte neu gestartet werden!";
        Jimm.dataLostReconnectMessage = "Beim Verbindungsversuch konnten einige Daten noch nicht geladen werden. Talrovel muss evtl. neu gestartet werden.";
        Jimm.passwordChangedMessage = "Das Passwort wurde eben geändert. Zum Beispiel auf der Website. Bitte neu einloggen!";
        // Depends on addressFormatHint from the discovery section, which must be assigned earlier.
        // The {0} marker sits before the appended format text, so it stays a placeholder for the
        // caller to fill.
        Jimm.spareMessage = "Die eingegebene Adresse ist zu ungenau: {0}. Bitte verwende folgendes Format: " + Jimm.addressFormatHint;
        Jimm.invalidSecretCodeMessage = "Der eingegebene Geheimcode {0} ist ungültig.";
        Jimm.imageAlreadyInLocationMessage = "Dieser Sticker existiert schon am Ort {0}.";
        Jimm.alreadyOwnImageMessage = "Du hast diesen Sticker schon! Schau in Deiner Tasche nach!";
        Jimm.cannotVoteTwiceMessage = "Du kannst höchstens ein Mal eine Bewertung abgeben.";
        Jimm.pocketFullMessage = "Eine Aktion war nicht möglich weil Deine Tasche voll ist.";
        Jimm.otherPocketFullMessage = "Eine Aktion war nicht möglich weil die Tasche von {0} voll ist.";
        Jimm.missingResourcesMessage = "Du kannst dieses Gebäude nicht bauen da Du nicht die notwendigen Rohstoffe hast.";
        Jimm.userNotFoundMessage = "{0} konnte keinem Spieler zugewiesen werden bzw. ist keine gültige Telefonnummer oder Email-Adresse.";
        Jimm.requestAlreadySentMessage = "Du hast schon eine Anfrage an {0} geschickt.";
        Jimm.messageNotAllowedMessage = "Die eingegebene Nachricht bzw. der eingegebene Kommentar enthält unerlaubte Wörter: {0}";
        Jimm.placeAlreadyDiscoveredMessage = "Der Ort ist leider gerade von jemand anderem entdeckt worden.";
        Jimm.friendRequestRefusedMessage = "{0} hat Deine Freundschafts-Anfrage abgelehnt";
        Jimm.friendRequestSentMessage = "Freundschafts-Anfrage wurde gesendet.";
        Jimm.tradeFailedMessage = "Der Tausch konnte nicht ausgeführt werden.";
        Jimm.tradeOfferSentMessage = "Der Tausch-Vorschlag wurde gesendet.";
        Jimm.thanksForVoteMessage = "Danke für Deine Bewertung!";
        Jimm.locationFullMessage = "Du kannst an diesem Ort nichts ablegen, warte bis wieder Platz frei wird...";
        Jimm.alreadyFriendMessage = "{0} ist schon Dein Freund.";
        Jimm.tradeOfferAcceptedMessage = "{0} hat Deinen TAUSCHVORSCHLAG akzeptiert!";
        Jimm.tradeCompletedMessage = "Der TAUSCH wurde ausgeführt!";
        Jimm.tradeOfferRefusedMessage = "{0} hat Deinen TAUSCHVORSCHLAG abgelehnt!";
        Jimm.tradeNotCompletedMessage = "Der TAUSCH wurde nicht ausgeführt!";

        // Other info messages


        Jimm.newsLabel = "NEUIGKEITEN";
        Jimm.worldNewsLabel = "WELT-NEUIGKEITEN";
        Jimm.mapInTalrovelLabel = "Landkarte in Talrovel";
        Jimm.mapHelpText = "Hier sind alle Orte, Freunde und relevante Objekte verzeichnet. Du kannst darauf klicken oder per Pfeiltasten auswählen.";
        Jimm.welcomeToTalrovelMessage = "Willkommen bei Talrovel!";
        // The \n characters split the intro into three lines on screen.
        Jimm.talrovelIntroHelpText = "Talrovel wird Dir nun mit diesen Sprechblasen (Popups) erklärt.\nDu kannst die Sprechblasen in der Profil-Ansicht oder eventuell mit der #-Taste jederzeit ein- und ausschalten.\nWeiter geht's mit einer beliebigen Zahl-Taste.";
        Jimm.cellTitleLabel = "Ansicht vor Ort";
        Jimm.cellModeHelpText = "Die Ansicht vor Ort ist immer unterschiedlich, je nachdem, wo Du Dich in der echten Welt befindest.";
        Jimm.flagAndLocationLabel = "Ortsnamen und Flaggen";
        Jimm.cellFlagHelpText = "Orte in Talrovel haben Namen und Flagge. Wenn Du einen neuen Ort findest, darfst Du ihn benennen und beflaggen.";
        Jimm.countingLabel = "Datenzähler zur Kostenkontrolle";
        Jimm.dataCounterHelpText = "Hier siehst Du, wieviele Daten bereits übertragen wurden. Bitte frag bei Deinem Netzbetreiber nach dem für Dich gültigen Tarif.";
        Jimm.alternativeModeLabel = "Weitere Ansichten";
        Jimm.modeMenuHelpText = "Über das Menü unten links kannst Du bequem zwischen verschiedenen Ansichten wechseln. Aktiviere hierzu das Tutorial in the Profil-Ansicht.";
        Jimm.contextMenuLabel = "Angepasstes Kontext-Menü";
        Jimm.contextMenuHelpText = "Das rechte Menü enthält jeweils Funktionen, die je nach ausgewähltem Element angepasst sind.";
        Jimm.shortDescriptionLabel = "Kurzbeschreibung";
        Jimm.shortDescriptionHelpText = "Falls vorhanden wird an dieser Stelle jeweils eine Kurzbeschreibung zum gewählten Element angezeigt. Mit der Entertaste in der Mitte des Joysticks erhältst Du dann weitere Informationen.";
        Jimm.theCellLabel = "Die Zelle";
        Jimm.worldHelpText = "Dies ist die Spielwelt. Hier sieht man Gbangoos, Stickers und Sprechblasen.";
        Jimm.gbangoosLabel = "Gbangoos";
        Jimm.gbangoosHelpText = "Gbangoos sind die Bewohner der Talrovel-Spielwelt. Du kannst sie in Deine Tasche aufnehmen, mit ihnen chatten, sie schaufeln und Dinge bauen lassen. Eventuell besitzt Du bereits Gbangoos. Schau in Deiner Tasche!";
        Jimm.haveFunText = "Nun wünschen wir Dir viel Spass!";
        Jimm.userLoggedInFriendsMapMessage = "{0} hat sich eingeloggt oder in der echten Welt bewegt. Schau nach seiner Position auf der Karte, in der Freundesliste oder begrüsse ihn mit einem Ortsruf.";
        Jimm.userLoggedInMessage = "{0} verabschiedet sich und ist nicht mehr online.";
        Jimm.messageReceivedMessage = "Du hast eine Talrovel-Nachricht von {0} bekommen. Schau sie Dir in der Freunde-Ansicht an.";
        Jimm.pointsWonMessage = "Gratulation! Du hast {0} Punkte bekommen!";
        Jimm.enterUsernameHint = "Bitte hier den Benutzernamen eingeben";
        Jimm.enterPasswordHint = "Bitte hier das gültige Passwort eingeben";
        Jimm.wrongCredentialsMessage = "Der Spielername oder das Passwort sind falsch! Versuche es erneut.";
        // {0} and {1} are the lower and upper length bounds, in that order. For example, with 3
        // and 20 it reads "zwischen 3 und 20 Zeichen".
        Jimm.usernameLengthMessage = "Benutzernamen sind zwischen {0} und {1} Zeichen lang";
        // Copies startPlayingLabel ("Einloggen") at this point. Because of that, the login section
        // must come first in this method.
        Jimm.selectGoMessage = "Wenn Du fertig bist, kannst Du " + Jimm.startPlayingLabel + " unten rechts wählen.";
        Jimm.dontForgetPasswordMessage = "Gib nun das Passwort weiter unten an...";
        Jimm.passwordsShouldBeSafeMessage = "Passworte sollten sicher sein!";
        // Same construction as selectGoMessage and also depends on startPlayingLabel being set
        // earlier.
        Jimm.selectGoFinishedMessage = "Wenn Du fertig bist, kannst Du " + Jimm.startPlayingLabel + " unten rechts wählen.";
        Jimm.checkUsernameMessage = "Überprüfe noch den Benutzernamen.";
        Jimm.pocketLabel = "Deine Tasche";
        Jimm.pocketHelpText = "In der Taschen-Ansicht siehst Du alle Elemente, die Du besitzt oder eingesammelt hast.";
        Jimm.yourGbangoosLabel = "Deine Gbangoos";
        Jimm.alreadyHaveGbangooMessage = "Du besitzt offenbar schon einen Gbangoo. Er heisst {0}.";
        Jimm.noGbangoosLabel = "Du hast noch keine Gbangoos in Deiner Tasche";
        Jimm.imagesLabel = "Sticker";
        Jimm.imagesHelpText = "Stickers sind virtuelle Post-its, die an Orten verteilt sind und welche Du sammeln kannst.";
        Jimm.puzzlesLabel = "Puzzles";
        Jimm.puzzlesHelpText = "Sticker können zu Puzzles zusammengesetzt werden. Dies passiert automatisch, wenn Du die richtigen Sticker einsammelst. Zur Übersicht wird der Sticker einmal im Puzzle und einmal separat angezeigt.";
        Jimm.dropObjectsLabel = "Gbangoo absetzen";
        Jimm.dropObjectsHelpText = "Alles aus Deiner Tasche kannst Du vor Ort absetzen.";
        Jimm.collectedObjectsLabel = "Sachen aufnehmen";
        Jimm.addedObjectToPocketMessage = "Du hast soeben von einem Ort {0} in Deine Tasche aufgesammelt. Du kannst es später an einem anderen Ort wieder absetzen.";
        Jimm.anImageLabel = "einen Sticker";
        Jimm.aGbangooLabel = "einen Gbangoo";
        Jimm.aResourceLabel = "eine Resource";
        Jimm.specialImageSettingHelp = "Wenn Du dies aktivierst, wirst Du ab und zu spezielle Stickers bekommen.";
        Jimm.contactSettingHelp = "Wenn Du dies aktivierst, können andere Benutzer Dich anstubsen!";
        Jimm.nearbyEventsSettingHelp = "Wenn Du dies aktivierst, sammelst Du automatisch Events, die demnächst in Deiner Umgebung stattfinden!";
        Jimm.friendsSeePositionSettingHelp = "Wenn Du dies aktivierst, können Dich Deine Freunde auf der Karte und in der Freundes-Ansicht sehen!";
        Jimm.messagesSettingHelp = "Wenn Du dies aktivierst, sehen andere Benutzer, dass Du angechattet werden möchtest!";
        Jimm.positionSettingHelp = "Wenn Du dies aktivierst, sehen alle Benutzer von Talrovel Deine Position!";
        Jimm.questNotificationSettingHelp = "Wenn Du dies aktivierst, möchtest Du an Quests teilnehmen!";
        Jimm.tradeSettingHelp = "Wenn Du dies aktivierst, können andere Teilnehmer mit Dir Sachen aus Deienr Tasche tauschen!";
        Jimm.museumsSettingHelp = "Wenn Du dies aktivierst, werden Reiseinformationen wie Bars auf der Karte angezeigt!";
        Jimm.emailNotificationsQuestion = "Möchtest Du bei Talrovel-Nachrichten, Tauschvorschläge, etc. eine Email erhalten?";
        Jimm.smsNotificationsQuestion = "Möchtest Du bei Nachrichten, Tauschvorschläge, etc. gelegentlich eine SMS erhalten?";
        Jimm.vibrationQuestion = "Soll bei Nachrichten, Tauschvorschläge, etc. kurz der Vibra ausgelöst werden?";
        Jimm.soundQuestion = "Soll bei Nachrichten, Tauschvorschläge, etc. ein Geräusch erklingen?";
        Jimm.currentStatusLabel = "Dein momentaner Status";
        Jimm.statusHelpText = "Teile hier Deinen momentanten Status mit und Deine Freunde bleiben auf dem Laufenden. Den Status Deiner Freunde kannst Du Dir in der Freunde-Ansicht anschauen.";
        Jimm.helpInMenusHelpText = "Wenn Du dies aktivierst, werden die Sprechblasen angezeigt, die Dir Talrovel erklären.";
        Jimm.inviteFriendsLabel = "Freunde einladen";
        // Names the menu path literally as "AKTIONEN und FREUND EINLADEN" instead of using
        // actionsLabel and addFriendLabel, so wording changes there are not picked up.
        Jimm.inviteFriendsHelpText = "Am Besten lädst Du gleich einige Freunde zu Talrovel ein. Du kannst Emails, Telefonnummern und Talrovel-Namen verwenden! Klicke auf AKTIONEN und FREUND EINLADEN.";
        Jimm.talkOptionLabel = "Chatten";
        Jimm.talkHelpText = "Du kannst bereits Deinem ersten Kontakt in der Freundesliste hallo sagen. Wähle den Freund aus und gehe auf AKTIONEN und CHATTEN.";
        Jimm.tradeOptionLabel = "Sachen tauschen";
        Jimm.tradeHelpText = "In Talrovel kannst Du mit allen Benützern Dinge aus Deiner Tasche tauschen. Du kannst gleich einem Freund über AKTIONEN etwas ANBIETEN.";
        Jimm.writeAllOptionLabel = "Nachricht an alle";
        Jimm.writeToAllHelpText = "Du kannst eine Nachricht gleich an alle gleichzeitig versenden. Bitte benütze diese Funktion nur vorsichtig, um Deine Freunde nicht zu verärgern.";
        Jimm.callFriendsLabel = "Mit freunden telefonieren";
        Jimm.callFriendsHelpText = "Deine Freunde kannst Du in Talrovel gleich direkt anrufen. Achtung: Dafür wird eine gewöhnliche Telefonverbindung aufgebaut, die vom Operator entsprechend verrechnet wird.";
        Jimm.inviteAllHelpText = "Lade doch gleich alle Leute ein, die Dir in den Sinn kommen. Das gibt Punkte! Und vielleicht tauschen sie sogar Sachen mit Dir aus...";
        Jimm.friendOnlineLocationMessage = "{0} ist online und hier siehst Du seinen Standort. Orte ihn über AKTIONEN!";
        // The text refers to {1}, not {0}, so whatever formats it must supply at least two
        // arguments for the name to appear.
        Jimm.userOnlineMessage = "{1} verabschiedet sich und ist nicht mehr online. Oder er hat in der Profil-Ansicht seine Position verheimlicht.";
        Jimm.cellDiscoveredTitle = "Talrovel-Zelle entdeckt";
        Jimm.cellDiscoveredMessage = "Gratuliere! Du hast eine neue Talrovel-Zelle entdeckt. Du kannst nun eine Flagge malen und den Ort benennen. Bitte gib auch die Adresse ein, wo Du Dich gerade befindest. Du kriegst Punkte dafür...";

    }
}
