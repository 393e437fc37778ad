/*
 * Sets the shared static text fields of Messages to Italian values when init is called. Each
 * assignment overwrites whatever the field held, so the texts in force are those of the last
 * locale that ran. Two messages are built by concatenating other fields, so those fields must be
 * assigned earlier in init. Markers such as {0} and {1} stay in the stored text unfilled, and \n
 * sequences split a text into lines.
 */
package unnamed;

public final class ItalianLocale
{

	/**
	 * Running init twice gives the same result, because each composite message reads fields this
	 * same call has already set.
	 */
	public static void init()
	{
		// formatting parameters

		Messages.use12HourClock = false;
		// use12HourClock is set to false above. The separators that follow are chars, not strings,
		// so each must stay a single character.
		Messages.timeSeparator = ':';
		Messages.dateSeparator = '.';
		Messages.fieldSpace = ' ';
		// The mode and actions labels are upper case, as are later mode names such as CELLA and
		// TASCA. Help texts further down quote these words literally, so a change here should be
		// matched there.
		Messages.modeLabel = "MODALITA";
		Messages.actionsLabel = "AZIONI";
		Messages.okLabel = "OK";
		Messages.cancelLabel = "Cancella";
		Messages.exitLabel = "Esci";
		Messages.backLabel = "Indietro";
		Messages.zoomOutLabel = "Rimpicciolire";
		Messages.zoomInLabel = "Ingrandire";
		Messages.closeLabel = "Chiudere";
		Messages.closeMenuLabel = "Chiudi";
		Messages.selectLabel = "Seleziona";
		Messages.deselectLabel = "Deseleziona";
		Messages.activateLabel = "Attiva";
		Messages.deactivateLabel = "Disattiva";
		// The slash covers both genders in one string, the same way later texts write Benvenuto/a,
		// aggiunto/a and connesso/a.
		Messages.himHerPronoun = "lui/lei";
		Messages.timelineLabel = "Cronologia";

		// These are singular nouns for the object kinds. The plural gbangoosLabel used in help
		// texts is a separate field set further down.
		Messages.gbangooWord = "Gbangoo";
		Messages.constructionLabel = "Costruzione";
		Messages.resourceLabel = "Risorsa";
		Messages.imageLabel = "Immagine";
		Messages.puzzleLabel = "Puzzle";
		Messages.cellLabel = "Cella";
		Messages.gubeLabel = "Gube";
		Messages.playerLabel = "Giocatore";

		Messages.pointOfInterestLabel = "Punto d'Interesse";
		Messages.welcomeMessage = "Benvenuto/a in Talrovel";
		Messages.usernameLabel = "Nome utente";
		Messages.passwordLabel = "Parola d'ordine";
		Messages.languageLabel = "Lingua";
		Messages.startPlayingLabel = "Inizia a giocare";
		// quitLabel carries the same word as exitLabel but is its own field, so either can change
		// without touching the other.
		Messages.quitLabel = "Esci";
		// The \n breaks the text after the first line, and {0} stays as a literal marker after it.
		Messages.loggedInAsMessage = "Sei connettato\ncome {0}";
		Messages.logoutLabel = "LOGOUT";

		Messages.notRegisteredMessage = "Non ancora registrato? Iscriviti";

		Messages.updateTalrovelMessage = "Per favore scarica l'ultima versione di Talrovel.";
		Messages.connectingMessage = "Connessione in corso. Attendere...";
		Messages.phoneModelLabel = "Modello di Cellulare";
		// The paired \n sequences put the {0} marker in its own paragraph, with a blank line on
		// each side.
		Messages.phoneModelWarningMessage = "Non siamo sicuri se il tuo modello di cellulare e compatibile. Si prega di spedire seguente informazione a Talrovel:\n\n{0}\n\nGrazie!";

		// The {0} follows the period with no space, while pluginStartHintMessage opens with its
		// own space. Any text placed directly after the first sentence therefore takes its spacing
		// from the hint.
		Messages.pluginMaybeMessage = "Possibilmente e necessario un plugin.{0}";
		Messages.pluginStartHintMessage = " Se il plugin e gia installato, avvialo sotto Start > Talrovel Plugin sul tuo cellulare.";

		Messages.connectionFailedMessage = "Connessione fallita.";
		Messages.downloadLabel = "Scaricare";
		Messages.connectionFailedRetryMessage = "Login fallito. Riprova.";

		Messages.termsIntroText = "Talrovel\u00AE e un servizio offerto da Examplesoft SA, Svizzera.\nNell'usare questo servizio, lei accetta le condizioni seguenti:";
		Messages.mobileDataWarningText = "Usi Talrovel solo con una tariffa rete mobile per il suo abbonamento in modo da ridurre i costi! Controlli l'ammontare dei dati scaricati nella parte alta a destra dello schermo";
		Messages.safetyWarningText = "Faccia attentione, osservi il traffico stradale e rispetti gli altri utenti! I genitori sono responsabili per la prole.";
		Messages.liabilityText = "Examplesoft non si ritiene responsabile in caso di danno o perdita di qualunque tipo riguardo Talrovel. Lei usa Talrovel a suo rischio.";
		Messages.termsAcceptQuestion = "Trovera la lista completa delle condizioni d'utilizzo al sito www.play.example/terms. Accetta i termini d'utilizzo?";

		// These are the cell-mode action labels. Several fields share one word: takeLabel,
		// pickUpLabel and grabLabel are all Prendi, and talkLabel and chatOnlineLabel are both
		// Parla. They stay separate fields, so each can be reworded alone.
		Messages.cellModeLabel = "CELLA";
		Messages.youAreAtMessage = "Ti trovi a {0}";
		Messages.moveLabel = "Sposta";
		Messages.takeLabel = "Prendi";
		Messages.digLabel = "Scava";
		Messages.stopDiggingLabel = "Interrompi scavi";
		Messages.buildLabel = "Costruisci";
		Messages.stopBuildingLabel = "Interrompi costruzione";
		Messages.challengeLabel = "Sfida";
		Messages.giveTradeLabel = "Regala/Scambia";
		Messages.talkLabel = "Parla";
		Messages.chatOnlineLabel = "Parla";
		Messages.pickUpLabel = "Prendi";
		Messages.examineLabel = "Mostrare";
		Messages.voteLabel = "Vota";
		Messages.grabLabel = "Prendi";
		Messages.infoLabel = "Informazioni";
		Messages.shoutLabel = "Grida";
		Messages.voteCellLabel = "Vota Cella";
		Messages.enterAddressLabel = "Inserisce l'indirizzo";
		Messages.viewCellOnMapLabel = "Visualizza Cella sul mappa";
		Messages.moveCheatLabel = "Spostare (CHEAT)";

		// These are the map-mode labels. youAreHereLabel is upper case, like the mode names.
		Messages.mapLabel = "MAPPA";
		Messages.centerLabel = "Centrare";
		Messages.viewCellLabel = "Vedere Cella";
		// This text is built by concatenation at this moment from actionsLabel and
		// enterAddressLabel, so both must already be assigned, as they are above. It keeps their
		// current text and does not follow later changes to them. With the values above it reads:
		// Indica sotto 'AZIONI > Inserisce l'indirizzo' l'indirizzo dove ti trovi.
		Messages.locationNotFoundMessage = "Talrovel non a potuto localizzarti!\nIndica sotto '" + Messages.actionsLabel + " > " + Messages.enterAddressLabel + "' l'indirizzo dove ti trovi.";
		Messages.youAreHereLabel = "TU SEI QUI";
		Messages.notFoundOnMapMessage = "{0} non e localizzabile sulla mappa";

		Messages.mustBePhysicallyPresentMessage = "Per vedere questa Cella devi spostarti fisicamente!";

		// pocketModeLabel is the upper-case TASCA that the step and pocket texts quote literally.
		Messages.pocketModeLabel = "TASCA";
		Messages.pocketEmptyMessage = "Tua TASCA e vuota!";
		Messages.dropLabel = "Getta";
		// pickupLabel here and pickUpLabel among the cell actions are two distinct fields that
		// differ only in the capital U, and they hold different words.
		Messages.pickupLabel = "Recupera";
		Messages.allowTradeLabel = "Permetti scambio";
		Messages.forbidTradeLabel = "Vieta scambio";
		Messages.imageCodeLabel = "Codice-Immagine";
		Messages.droppedLabel = "Gettato";

		Messages.friendsLabel = "AMICI";
		// pointsMessage and inCellMessage each keep one {0} marker. inCellMessage starts in lower
		// case.
		Messages.pointsMessage = "Ha {0} punti";
		Messages.inCellMessage = "e nella CELLA {0}";
		Messages.disconnectLabel = "Sconnesso";
		Messages.viewOnMapLabel = "Visualizza sulla mappa";
		Messages.removeLabel = "Rimuovi";
		Messages.phoneCallLabel = "Telefona";
		Messages.writeToAllLabel = "Scrivi a tutti";
		Messages.addFriendLabel = "Aggiungi amico";
		// This hint writes AZIONI and Aggiungi amico as plain text instead of reading actionsLabel
		// and addFriendLabel, so renaming those labels leaves it unchanged.
		Messages.addFriendsHintMessage = "Aggiungi amici al tuo profilo in Talrovel! Seleziona AZIONI e scegli Aggiungi amico.";

		Messages.profileLabel = "PROFILO";
		Messages.isLabel = "e...";
		Messages.interestsLabel = "Interessi";
		Messages.playLabel = "Giocare";
		Messages.collectLabel = "Collezionare";
		Messages.tradeLabel = "Scambiare";
		Messages.eventsLabel = "Eventi";
		Messages.socializeLabel = "Socializzare";
		Messages.travelLabel = "Viaggiare";
		Messages.meetingLabel = "Appuntamenti";
		// The two labels after this question, friendsOnlyLabel and everyoneLabel, are worded as
		// its answers.
		Messages.whoCanSeePositionQuestion = "Chi puo vedere la mia posizione?";
		Messages.friendsOnlyLabel = "Solo Amici";
		Messages.everyoneLabel = "Tutti";
		// These are toggle labels for notifications, vibration, sounds and help, each a short
		// infinitive or imperative phrase.
		Messages.notifySmsLabel = "Notificarmi per SMS";
		Messages.notifyEmailLabel = "Notificarmi per Email";
		Messages.useVibrationLabel = "Usa Vibrazione";
		Messages.useSoundsLabel = "Usa Suoni";
		Messages.showHelpLabel = "Mostra Aiuti";
		Messages.emailNotificationHelpMessage = "Per favore, vai su www.play.example e inserisci il tuo indirizzo email nel tuo profilo per ricevere le notifiche via email.";

		Messages.helpLabel = "AIUTO";
		Messages.onlineHelpLabel = "Aiuto online";
		// The welcome text and the numbered steps are in English but quote the Italian menu words
		// MODALITA, CELLA, TASCA, AZIONI and GETTA. They should match modeLabel, cellModeLabel,
		// pocketModeLabel, actionsLabel and the upper-case form of dropLabel.
		Messages.englishWelcomeText = "Welcome to Talrovel Famiglia. Take-over your city and become the supreme Mafioso.";
		Messages.englishStep1Text = "1. Explore your territory with CELL Mode [Select MODALITA/CELLA], which changes when you walk around the city.";
		// The escaped \" sequences put the word Gbangoo inside double quotes in the stored text.
		Messages.englishStep2Text = "2. Whilst travelling around, take-over establishments with the help of your Mafia \"Gbangoo\".";
		Messages.englishStep3Text = "3. First highlight your Mafia Gbangoo found in your POCKET [Select MODALITA/TASCA].";
		Messages.englishStep4Text = "4. Secondly, click AZIONI/GETTA to drop the Gbangoo into your current CELL.";
		Messages.englishFinalText = "That's it! The take-over challenge starts automatically. Will you win?! Visit www.play.example/faq for more information.";

		// These are the discovery-screen texts for naming a place and giving its address.
		Messages.discoveryLabel = "SCOPERTA";
		Messages.editFlagLabel = "Modifica Bandiera";
		Messages.chooseNameHintMessage = "Scegli un nome per questa locazione...";
		Messages.enterCurrentAddressHint = "Digita il tuo attuale indirizzo...";
		Messages.suggestNameLabel = "Suggerisci Nome";
		Messages.addressLabel = "INDIRIZZO";
		// The spare message in the info section appends this hint by concatenation, so it must be
		// assigned before that point, as it is here.
		Messages.addressFormatHint = "Via Numero CAP Citta Paese";

		// tradeUpper is the upper-case screen title, separate from the tradeLabel set in the
		// profile group.
		Messages.tradeUpper = "SCAMBIA";
		Messages.yourPocketLabel = "Tua tasca";
		Messages.pocketOfMessage = "La tasca di {0}";
		Messages.chooseAtLeastOneItemMessage = "Per favore SCEGLI ALMENO UN OGGETTO";
		Messages.counterOfferLabel = "Contro Offerta";
		Messages.itemsOfferedByMessage = "Oggetti offerti da {0}";
		Messages.itemsRequestedByYouLabel = "Oggetti richiesti da te";
		Messages.ownedByMessage = "Proprieta di {0}";
		Messages.noOwnerMessage = "Senza proprietario!";
		Messages.descriptionLabel = "Descrizione";
		Messages.noDetailsMessage = "Nessun dettaglio disponibile...";
		Messages.inPocketMessage = "E nella TASCA";
		Messages.unitsLabel = "Unita";
		// This text holds two markers on two lines: {0} before the \n and {1} after it. The
		// unknown-creator variant drops the name, so its one remaining marker is {0} for the
		// second line. The discoverer variant keeps both.
		Messages.createdByMessage = "Creato da {0}\n{1}";
		Messages.unknownCreatorMessage = "Creatore sconosciuto\n{0}";
		Messages.discoveredByMessage = "Scoperto da {0}\n{1}";
		Messages.unknownDiscovererLabel = "Scopritore sconosciuto";
		Messages.colorLabel = "Colore";
		Messages.chooseColorHintLabel = "SCEGLI COLORE-GUBE";

		// closeButtonLabel holds the same word as closeMenuLabel. sendLabel and sendingLabel also
		// share one word while remaining separate fields.
		Messages.talkUpper = "PARLA";
		Messages.cellShoutLabel = "CELLA SHOUT";
		Messages.sendMessageHint = "Manda un messaggio...";
		Messages.closeButtonLabel = "Chiudi";
		Messages.sendLabel = "Spedisci";
		Messages.conversationLabel = "CONVERSAZIONE";
		Messages.youLabel = "Tu";
		Messages.sendingLabel = "Spedisci";

		// These are the rating-screen labels and their two lead-in questions, one for images and
		// one for places.
		Messages.imageRatingLabel = "Valutazione IMMAGINE";
		Messages.cellRatingLabel = "Valutazione CELLA";
		Messages.ratingLabel = "Valutazione";
		Messages.thisImageIsQuestion = "Questa immagine e...";
		Messages.thisPlaceIsQuestion = "Questo posto e...";
		Messages.voteNoun = "Vota";

		Messages.addFriendUpper = "AGGIUNGI AMICO";
		Messages.optionalMessageHint = "Messaggio opzionale...";
		Messages.phoneEmailUsernameHint = "Num. Tel., email, nome utente...";
		// The labels from familyLabel to otherLabel, which follow this {0} question, each name one
		// way of knowing a person.
		Messages.howDidYouKnowMessage = "Come conosci {0}?";
		Messages.familyLabel = "Famiglia";
		Messages.workLabel = "Lavoro";
		Messages.schoolLabel = "Scuola";
		Messages.throughFriendLabel = "Tramite un amico";
		Messages.organizationLabel = "Organizzazione/Gruppo";
		Messages.talrovelSourceLabel = "Talrovel";
		Messages.internetLabel = "Internet";
		Messages.otherLabel = "Altro";
		// acceptLabel and refuseLabel close the add-friend group.
		Messages.acceptLabel = "Accetta";
		Messages.refuseLabel = "Rifiuta";

		Messages.deleteFriendLabel = "RIMUOVI AMICO";

		Messages.noMessageAvailableMessage = "Nessun messaggio disponibile";

		Messages.enterSecretCodeHint = "Inserisci codice segreto Talrovel...";

		// info messages

		Messages.infoTitle = "INFO";
		// infoTitle and errorTitle are the upper-case headings used with the messages that follow.
		Messages.errorTitle = "ERRORE";
		Messages.firmwareErrorMessage = "An error ocurred that may have been caused by outdated firmware on your mobile phone.";
		Messages.addedToFriendsMessage = "{0} e stato aggiunto/a alla tua lista amici.";
		// The allowed characters are quoted inside the text itself, with single quotes around each
		// letter range.
		Messages.invalidCharsMessage = "Per favore usa solo lettere dell'alfabeto ('a' fino a 'z' e 'A' fino a 'Z'), punto (.) o linea bassa (_) soltanto.";
		Messages.aboutVersionMessage = "Talrovel Version {0}.\nTalrovel is a location-aware mixed reality gaming platform for mobile phones. For more information please visit http://play.example";
		Messages.connectionFailedSettingsMessage = "La connessione e fallita. Verifica le impostazioni di connessione o riprova piu tardi.";
		Messages.severeConnectionProblemMessage = "Grave problema di connessione. Per favore rilanciare Talrovel!";
		Messages.dataLostReconnectMessage = "Dati persi durante la riconnessione. Si prega di cambiare modalita per ricaricare, o rilanciare Talrovel.";
		Messages.passwordChangedMessage = "La parola d'ordine e stata cambiata (tramite sito web per esempio). Si prega di riconnettersi.";
		// This text appends addressFormatHint, assigned in the discovery group, so it ends with
		// Via Numero CAP Citta Paese. The {0} in the first sentence stays unfilled.
		Messages.spareMessage = "L'indirizzo inserito non e abbastanza preciso: {0}. Si prega di usare il formato seguente: " + Messages.addressFormatHint;
		Messages.invalidSecretCodeMessage = "Il codice segreto inserito {0} non e valido.";
		Messages.imageAlreadyInLocationMessage = "Questa immagine e gia presente in questa locazione {0}.";
		Messages.alreadyOwnImageMessage = "Possiedi gia questa immagine! Controlla la tua TASCA!";
		Messages.cannotVoteTwiceMessage = "Non puoi votare questo oggetto piu di una volta.";
		// pocketFullMessage and otherPocketFullMessage form a pair. The second names the other
		// player through {0}.
		Messages.pocketFullMessage = "Un'azione non e stata possibile perche la tua TASCA e piena.";
		Messages.otherPocketFullMessage = "Un'azione non e stata possibile perche la TASCA di {0} e piena.";
		Messages.missingResourcesMessage = "Non possiedi le risorse necessarie per creare la construzione selezionata.";
		Messages.userNotFoundMessage = "Non e stato possibile identificare nessun utente {0} e/o il numero telefonico o l'indirizzo email inseriti non sono validi.";
		Messages.requestAlreadySentMessage = "Hai gia spedito una richiesta a {0}.";
		Messages.messageNotAllowedMessage = "Il messaggio o commento non e permesso: {0}";
		Messages.placeAlreadyDiscoveredMessage = "Sfortunatamente questo posto e gia stato scoperto da un'altro giocatore.";
		Messages.friendRequestRefusedMessage = "{0} ha rifiutato la tua richiesta di amicizia.";
		Messages.friendRequestSentMessage = "Richiesta di amicizia spedita.";
		Messages.tradeFailedMessage = "Lo scambio non ha potuto essere completato.";
		Messages.tradeOfferSentMessage = "L'offerta di scambio e stata spedita.";
		Messages.thanksForVoteMessage = "Grazie per il voto!";
		Messages.locationFullMessage = "Questa locazione e attualmente piena. Devi aspettare che si liberi uno spazio prima di mettere un oggetto.";
		Messages.alreadyFriendMessage = "{0} e gia un amico tuo.";
		// These four trade results come in pairs: accepted with completed, and refused with not
		// completed. The accepted and refused texts each carry a {0}.
		Messages.tradeOfferAcceptedMessage = "{0} ha accettato la tua OFFERTA DI SCAMBIO!";
		Messages.tradeCompletedMessage = "Lo SCAMBIO e stato effettuato!";
		Messages.tradeOfferRefusedMessage = "{0} ha rifiutato la tua OFFERTA DI SCAMBIO!";
		Messages.tradeNotCompletedMessage = "Lo SCAMBIO non e stato effettuato!";

		// newsfeed

		Messages.newsLabel = "NOTIZIE";
		// The two newsfeed headings are upper case, like the mode labels.
		Messages.worldNewsLabel = "NOTIZIE DAL MONDO";

		// map in talrovel
		Messages.mapInTalrovelLabel = "Mappa in Talrovel";
		// The map help text follows its short title field, and the intro group below uses the same
		// title-then-text pattern.
		Messages.mapHelpText = "La mappa mostra locazioni, amici e oggetti di interesse. Puoi scegliere una locazione o selezionarla usando i tasti direzionali sul tuo telefono.";

		// talrovel intro help
		Messages.welcomeToTalrovelMessage = "Benvenuto/a su Talrovel!";
		// The intro text mentions the # key and the PROFILO mode, whose wording matches
		// profileLabel. Its two \n sequences give three lines.
		Messages.talrovelIntroHelpText = "Talrovel sara spiegato tramite finestre d'aiuto.\nPuoi disattivare gli aiuti premendo il tasto # o andando nella modalita PROFILO\nPremi un tasto numerico per continuare.";
		Messages.cellTitleLabel = "Cella";
		Messages.cellModeHelpText = "La modalita CELLA cambia a dipendenza della tua posizione nel mondo.";
		Messages.flagAndLocationLabel = "Bandiera e Locazione";
		Messages.cellFlagHelpText = "Le Celle in Talrovel hanno un nome e una bandiera creati dallo scopritore.";
		Messages.countingLabel = "Conteggio Dati";
		Messages.dataCounterHelpText = "Questo indicatore mostra quanti dati Internet sono stati trasferiti. Contatta il tuo provider per ottenere i costi delle tariffe.";
		Messages.alternativeModeLabel = "Modalita Alternative";
		Messages.modeMenuHelpText = "Usando il menu in basso a sinistra puoi cambiare Modalita. Se ti servono aiuti sulle varie Modalita puoi attivare i messaggi d'aiuto nella modalita PROFILO.";
		Messages.contextMenuLabel = "Menu Contestuale";
		Messages.contextMenuHelpText = "Il menu a destra contiene le azioni disponibili per l'oggetto attualmente selezionato.";
		Messages.shortDescriptionLabel = "Breve Descrizione";
		Messages.shortDescriptionHelpText = "Se disponibile una breve descrizione dell'oggetto selezionato e mostrata qui. Selezionando l'opzione 'Informazioni' e possibile visualizzare informazioni aggiuntive.";
		Messages.theCellLabel = "La Cella";
		Messages.worldHelpText = "Questo e il mondo di gioco. Qui puoi vedere Gbangoos, costruzioni e altre cose.";
		Messages.gbangoosLabel = "Gbangoos";
		Messages.gbangoosHelpText = "Gbangoos sono gli abitanti del mondo di Talrovel. Puoi collezionarli, parlargli o chiedergli di scavare o costruire qualcosa. I Gbangoos che gia possiedi sono presenti nella tua TASCA!";
		Messages.haveFunText = "E adesso, divertiti!";
		Messages.userLoggedInFriendsMapMessage = "{0} si e connesso/a. Puoi vedere la sua posizione nella modalita AMICI o nella modalita MAPPA.";
		Messages.userLoggedInMessage = "{0} si e sconnesso/a.";
		Messages.messageReceivedMessage = "Hai ricevuto un messaggio da {0}. Leggi il nuovo messaggio selezionando la modalita AMICI.";
		Messages.pointsWonMessage = "Congratulazioni! Hai ottenuto {0} punti!";
		Messages.enterUsernameHint = "Per favore inserisci il tuo nome utente";
		Messages.enterPasswordHint = "Per favore inserisci la tua parola d'ordine";
		Messages.wrongCredentialsMessage = "Il nome utente o la parola d'ordine non sono corretti! Riprovare per favore.";
		// The {0} marker stands for the minimum length and {1} for the maximum, in that order in
		// the sentence.
		Messages.usernameLengthMessage = "I nomi utente devono aver una lunghezza di minimo {0} e massimo {1} lettere";
		Messages.selectGoMessage = "Per favore seleziona 'Vai' a destra quando hai finito.";
		Messages.dontForgetPasswordMessage = "Si prega di non dimenticare la parola d'ordine...";
		Messages.passwordsShouldBeSafeMessage = "La parole d'ordine dovrebbero essere sicure!";
		Messages.selectGoFinishedMessage = "Per favore seleziona 'Vai' a destra quando hai finito.";
		Messages.checkUsernameMessage = "Per favore controlla il tuo nome utente.";
		Messages.pocketLabel = "La tua TASCA";
		Messages.pocketHelpText = "La TASCA mostra gli oggetti posseduti.\n";
		Messages.yourGbangoosLabel = "I tuoi Gbangoo";
		// This text ends with the name marker {0}, followed by a period.
		Messages.alreadyHaveGbangooMessage = "Sembra che tu abbia gia un Gbangoo nella tua TASCA! Il suo nome e {0}.";
		Messages.noGbangoosLabel = "Non hai nessun Gbangoo";
		Messages.imagesLabel = "Immagini";
		Messages.imagesHelpText = "Le immagini sono virtuali e possono essere collezionate e lasciate in diverse locazioni.";
		Messages.puzzlesLabel = "Puzzles";
		Messages.puzzlesHelpText = "Talrovel posizionera le immagini automaticamente se fanno parte di un puzzle. In questo caso le immagini saranno mostrate come parte del puzzle ma anche separatamente.";
		Messages.dropObjectsLabel = "Abbandona Oggetti";
		Messages.dropObjectsHelpText = "Puoi abbandonare i vari oggetti nella tua tasca lasciandoli nella CELLA dove ti trovi attualmente.";
		Messages.collectedObjectsLabel = "Oggetti Collezionati";
		// The next three labels carry the Italian indefinite article that matches each noun: un,
		// una, and the elided un' before Immagine.
		Messages.addedObjectToPocketMessage = "Hai aggiunto un oggetto di {0} alla tua TASCA. Se lo desideri puoi abbandonarlo da qualche parte piu tardi.";
		Messages.anImageLabel = "un' Immagine";
		Messages.aGbangooLabel = "un Gbangoo";
		Messages.aResourceLabel = "una Risorsa";

		// settings help messages
		Messages.specialImageSettingHelp = "Quando attivato riceverai un'immagine speciale.";
		// Each setting help text here opens with Quando attivo, while the special-image text above
		// uses the participle attivato.
		Messages.contactSettingHelp = "Quando attivo altri utenti possono contattarti!";
		Messages.nearbyEventsSettingHelp = "Quando attivo riceverai informazioni su eventi nelle vicinanze!";
		Messages.friendsSeePositionSettingHelp = "Quando attivo i tuoi amici potranno vedere la tua posizione sulla mappa nella modalita AMICI!";
		Messages.messagesSettingHelp = "Quando attivo altri utenti possono mandarti messaggi!";
		Messages.positionSettingHelp = "Quando attivo altri utenti possono vedere la tua attuale posizione!";
		Messages.questNotificationSettingHelp = "Quando attivo sarai notificato sulle nuove 'quest' in Talrovel!";
		Messages.tradeSettingHelp = "Quando attivo altri utenti potranno contattarti per scambiare oggetti!";
		Messages.museumsSettingHelp = "Quando attivo informazioni quali musei etc. saranno visualizzato sulla tua mappa!";
		// These are four yes/no questions for the notification, vibration and sound preferences.
		Messages.emailNotificationsQuestion = "Vuoi ricevere le notifiche via email?";
		Messages.smsNotificationsQuestion = "Vuoi ricevere la notifiche via SMS?";
		Messages.vibrationQuestion = "Vuoi che il tuo telefono vibri quando ricevi un aggiornamento importante o un messaggio da un amico?";
		Messages.soundQuestion = "Vuoi che il tuo telefono emetta un suono quando ricevi un aggiornamento importante o un messaggio da un amico?";
		Messages.currentStatusLabel = "Il tuo stato attuale";
		Messages.statusHelpText = "Informa i tuoi amici su cosa stai facendo attualmente.";
		Messages.helpInMenusHelpText = "Quando attivo gli aiuti guida per Talrovel saranno mostrati nei menu.";
		Messages.inviteFriendsLabel = "Invita amici";
		Messages.inviteFriendsHelpText = "Invita alcuni amici in Talrovel. Puoi inserire indirizzo email, numero telefonico o nomi utente Talrovel! Seleziona 'Aggiungi nuovo contatto'.";
		Messages.talkOptionLabel = "Parla";
		Messages.talkHelpText = "Puoi parlare con i tuoi amici selezionandoli nella lista amici e scegliendo 'Parla' dal menu.";
		Messages.tradeOptionLabel = "Scambia";
		Messages.tradeHelpText = "In Talrovel puoi scambiare oggetti nella tua tasca con altri utenti. Usa l'opzione 'Scambia' per effettuare uno scambio con un amico/a.";
		Messages.writeAllOptionLabel = "Scrivi a tutti";
		Messages.writeToAllHelpText = "Puoi mandare un messaggio a tutti i tuoi amici. Per favore, usa questa opzione con moderazione.";
		Messages.callFriendsLabel = "Chiama Amici";
		Messages.callFriendsHelpText = "Puoi chiamare i tuoi amici in Talrovel. Attemnzione: la chiamata verra addebitata dal tuo provider come una chiamata normale.";
		Messages.inviteAllHelpText = "Invita tutti i tuoi amici! Otterrai punti per ogni invito e potrai scambiare oggetti con loro...";
		// This text carries one {0} marker and refers the user to the map through the menu.
		Messages.friendOnlineLocationMessage = "{0} e connesso/a e la sua locazione e visibile. Puoi localizzarlo/a sulla mappa usando il menu!";
		Messages.userOnlineMessage = "{0} si e sconnesso/a.";
		// The discovered-cell title and message are the last assignments, and no composite reads
		// them.
		Messages.cellDiscoveredTitle = "Cella Talrovel scoperta";
		Messages.cellDiscoveredMessage = "Congratulazioni! Hai scoperto una nuova CELLA in Talrovel. Puoi creare una bandiera e darle un nome. Se inserisci anche l'indirizzo attuale otterrai ancora piu punti.";
	}
}
