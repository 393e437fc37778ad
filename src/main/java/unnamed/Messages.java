/*
 * Holds the program's user-facing texts as public static fields and swaps them all when the
 * language changes. setLocale takes a locale code and, for "en", "de" and "it", delegates to
 * separate init calls; for French it assigns the texts inline. It then records the code and calls
 * update on each registered Updatable so screens can reread the fields. A two-row table maps codes
 * to display names for a language picker. The helper methods splice values into "{n}" placeholders
 * or build short time and date strings from separators that setLocale also sets. Nothing in this
 * class gives the text or separator fields values before the first setLocale call.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * All members are static, so the whole program shares one set of texts, one current locale and one
 * listener list.
 */
public final class Messages {

    /**
     * Two parallel rows: row 0 holds locale codes and row 1 their display names at the same index,
     * so index 2 pairs "fr" with "Francais". getLocaleIndex and localeCodeForDisplayName rely on
     * this alignment, so an entry added to one row must go into the other at the same position.
     */
    private static final String[][] localeCodesAndNames = {
        {"de", "en", "fr", "it"},
        {"Deutsch", "English", "Francais", "Italiano"}
    };
    
    /**
     * Switches every text field to the language of a two-letter code, then notifies listeners. loc
     * must not be null, since equals is called on it. A code outside the four known ones falls
     * through to English and is stored as "en", so currentLocale always holds one of the table's
     * codes after this returns.
     */
    public static void setLocale(String loc) { 
        
        // currentLocale starts as null, so the first call never returns early and always loads a
        // language. Repeat calls with the same code skip both reloading and listener notification.
        if (loc.equals(currentLocale)) {
            return; // no change
        } 
        
        if (loc.equals("en")) {
            // The default branch below makes this same call, so English is loaded by one method
            // whether it was asked for by name or reached as the fallback.
            StringTableInit.init(); 
        } 

        else if (loc.equals("de")) {
            // German is delegated to GermanStringsLoader.init; unlike the French branch, none of
            // this class's fields are assigned here directly.
            GermanStringsLoader.init(); 
        }
        
        else if (loc.equals("fr")) {
        	
        	// French uses a 24-hour clock, ':' between hours and minutes, '.' after the day and a
        	// space before the year. currentTimeString and formatTimestamp read these four fields
        	// on every call, so the next formatted string picks them up with no other step.
        	timeSeparator = ':';
            dateSeparator = '.';
            use12HourClock = false;
            fieldSpace = ' ';
            
        	
        	/* general navigation */
            modeLabel = "MODE";
            // actionsLabel is read again further down when locationNotFoundMessage is built, so it
            // must be assigned before that statement.
            actionsLabel = "ACTIONS";
            okLabel = "OK";
            cancelLabel = "Annuler";
            exitLabel = "Sortir";
            backLabel = "Arriere";
            zoomOutLabel = "Zoom Arriere";
            zoomInLabel = "Zoom Avant";
            closeLabel = "Fermer";
            closeMenuLabel = "Fermer";
            selectLabel = "Selectionner";
            deselectLabel = "Deselectionner";
            activateLabel = "Activer";
            deactivateLabel = "Desactiver";
            himHerPronoun = "lui/elle";
            
         
            /* relevant game concepts */
            timelineLabel = "Chronologie";
            gbangooWord = "Gbangoo";
            constructionLabel = "Costruction";
            resourceLabel = "Resource";
            imageLabel = "Image";
            puzzleLabel = "Puzzle";
            cellLabel = "Celle";
            gubeLabel = "Gube";
            playerLabel = "Joueur";
            pointOfInterestLabel = "Point d'interet";
            
            
            /* text */
            welcomeMessage = "Bienvenu/e dans Talrovel";
            usernameLabel = "Nom d'utilisateur";
            passwordLabel = "Mot de passe";
            languageLabel = "Langue";
            startPlayingLabel = "Commence a jouer";
            quitLabel = "Sortir";
            // Holds a line break and a {0} slot. formatPlaceholder swaps the first "{0}" for a
            // value, so "u1" gives "Tu es connecte\ncomme u1".
            loggedInAsMessage = "Tu es connecte\ncomme {0}";
            logoutLabel = "LOGOUT";
            notRegisteredMessage = "Pas encore enregistre? Inscriz-toi";
            updateTalrovelMessage = "On te prie de telecharger la derniere version de Talrovel.";
            connectingMessage = "Connexion en cours. Attendre...";
            phoneModelLabel = "Modele du Cellulaire";
            phoneModelWarningMessage = "On n'est pas sur si ton modele de cellulaire est compatible. S'il te plais envoye les informations suivantes a Talrovel:\n\n{0}\n\nMerci!";
            pluginMaybeMessage = "Peut-etre il faut telecharger un plugin.{0}";
            pluginStartHintMessage = " Si le plugin e deja installe demarre-le sous Start > Talrovel Plugin.";
            connectionFailedMessage = "Connexion echoue.";
            downloadLabel = "Telecharger";
            connectionFailedRetryMessage = "La connexion a echoue. S'il te plait essaye ulterieurement.";
            
            termsIntroText = "Talrovel\u00ae est un service offert par Sampleworks AG, Suisse.\nEn utilisant ce service vous acceptez les conditions suivantes:";
            mobileDataWarningText = "Utilisez Talrovel seulement avec une tarif reseaux mobile pour votre abonnement de facon a reduite les couts! Controlez le montant des donnees telechargees dans la partie en haut a droite de l'ecran";
            safetyWarningText = "Faites attention, observez la route et respectez les autres utilisateurs! Les parents sont responsable pour leurs enfants.";
            liabilityText = "Sampleworks n'est pas responsable en cas de degat ou perte de donnees quelconque pour Talrovel. Vous utilisez Talrovel a votre risque.";
            termsAcceptQuestion = "Vous trouvez la liste complete des conditions d'utilisation sur notre site www.game.example/terms. Acceptez-vous les termes d'utilisation?";
            
            // Mode names such as CELLE, CARTE, POCHE, AMIS and PROFIL are uppercase here and are
            // quoted inside other texts, such as pocketEmptyMessage and messageReceivedMessage.
            // Renaming one means checking those texts as well.
            cellModeLabel = "CELLE";
            youAreAtMessage = "Tu te trouves a {0}";
            moveLabel = "Bouge";
            takeLabel = "Prends";
            digLabel = "Creuse";
            stopDiggingLabel = "Interromps creusement";
            buildLabel = "Costruis";
            stopBuildingLabel = "Interromps construction";
            challengeLabel = "Defis";
            giveTradeLabel = "Donne/Echange";
            talkLabel = "Parle";
            chatOnlineLabel = "Bavarder en ligne";
            pickUpLabel = "Prends";
            examineLabel = "Examiner";
            voteLabel = "Vote";
            grabLabel = "Prends";
            infoLabel = "Informations";
            shoutLabel = "Crie";
            voteCellLabel = "Vote Celle";
            // enterAddressLabel must be set before locationNotFoundMessage is built below, because
            // that statement copies its current value.
            enterAddressLabel = "Entre l'adresse";
            viewCellOnMapLabel = "Visualizer Celle sur carte";
            moveCheatLabel = "Deplace (CHEAT)";
            
            mapLabel = "CARTE";
            centerLabel = "Centrer";
            viewCellLabel = "Vedere Cella";
            
            // Built at run time from actionsLabel and enterAddressLabel, so the message embeds
            // whatever those fields hold at this moment. Changing either label later does not
            // update it. Moving this statement above their assignments would embed the text
            // "null", since StringBuffer.append writes that for a null String.
            locationNotFoundMessage = new StringBuffer("Talrovel non a potuto localizzarti!\n")
                                         .append("Indica sotto '").append(actionsLabel).append(" > ")
                                         .append(enterAddressLabel).append("' l'indirizzo dove ti trovi.")
                                         .toString();
            
            youAreHereLabel = "TU ES ICI";
            notFoundOnMapMessage = "{0} n'est pas trouvable sur la carte";
            
            mustBePhysicallyPresentMessage = "Pour voir cette Celle tu dois te deplace physiquement!";
            
            pocketModeLabel = "POCHE";
            
            pocketEmptyMessage = "Ta POCHE est vide!";
            dropLabel = "Jette";
            pickupLabel = "Recupere";
            allowTradeLabel = "Permet echange";
            forbidTradeLabel = "Interdit echange";
            imageCodeLabel = "Code-Image";
            droppedLabel = "Jete";
            
            friendsLabel = "AMIS";
            
            // pointsMessage and inCellMessage each carry one {0} slot. A points value of "15"
            // gives "A 15 points".
            pointsMessage = "A {0} points";
            inCellMessage = "est dans la CELLE {0}";
            disconnectLabel = "Deconnecte";
            viewOnMapLabel = "Visualizer sur la carte";
            removeLabel = "Enlever";
            
            phoneCallLabel = "Telephoner";
            writeToAllLabel = "Ecrire a tous";
            addFriendLabel = "Ajouter ami";
            addFriendsHintMessage = "Ajoute des amis a ton profil Talrovel! Selectionne ACTIONS et choisit Ajouter amis.";
            
            profileLabel = "PROFIL";
            
            isLabel = "est...";
            interestsLabel = "Interets";
            
            playLabel = "Jouer";
            collectLabel = "Collectionner";
            tradeLabel = "Echanger";
            eventsLabel = "Evenements";
            socializeLabel = "Socialiser";
            travelLabel = "Voyager";
            meetingLabel = "Rendez-vous";
            
            whoCanSeePositionQuestion = "Qui peut voir ma position?";
            friendsOnlyLabel = "Amis seulement";
            everyoneLabel = "Tout le monde";
            
            notifySmsLabel = "Me notifier par SMS";
            notifyEmailLabel = "Me notifier par Email";
            useVibrationLabel = "Utilise vibration";
            useSoundsLabel = "Utilise sons";
            showHelpLabel = "Montre Aides";
            emailNotificationHelpMessage = "S'il te plait, visite www.game.example et entre ton adresse email dans ton profil pour recevoir les notifications par email.";
            helpLabel = "AIDE";
            onlineHelpLabel = "Aide en ligne";
            
            // -------------------------------
            // English and specific wizard texts:
            
            englishWelcomeText = "Welcome to Talrovel Famiglia. Take-over your city and become the supreme Mafioso.";
            // The wizard step texts are English in this branch too. Steps 3 and 4 quote POCHE and
            // JETTE, which match pocketModeLabel and dropLabel set above, so these must change
            // together.
            englishStep1Text = "1. Explore your territory with CELL Mode [Select MODE/CELLE], which changes when you walk around the city.";
            englishStep2Text = "2. Whilst travelling around, take-over establishments with the help of your Mafia \"Gbangoo\".";
            englishStep3Text = "3. First highlight your Mafia Gbangoo found in your POCKET [Select MODE/POCHE].";
            englishStep4Text = "4. Secondly, click ACTIONS/JETTE to drop the Gbangoo into your current CELL.";
            englishFinalText = "That's it! The take-over challenge starts automatically. Will you win?! Visit www.game.example/faq for more information.";
            
            
            /* discovery wizard */
            discoveryLabel = "DECOUVERTE";
            editFlagLabel = "Modifier Drapeau";
            chooseNameHintMessage = "Choisit un nom pour cet endroit...";
            enterCurrentAddressHint = "Entre ton adresse actuel...";
            suggestNameLabel = "Suggere un nom";
            addressLabel = "ADRESSE";
            addressFormatHint = "Rue Numero Code Postal Ville Pays";
            tradeUpper = "ECHANGE";
            yourPocketLabel = "Ta poche";
            pocketOfMessage = "La poche de {0}";
            chooseAtLeastOneItemMessage = "S'il te plait, CHOISIT AU MOINS UN OBJET";
            counterOfferLabel = "Contre offre";
            itemsOfferedByMessage = "Objets offert par {0}";
            itemsRequestedByYouLabel = "Objets demande par toi";
            ownedByMessage = "Propriete de {0}";
            noOwnerMessage = "Sans proprietaire!";
            descriptionLabel = "Description";
            noDetailsMessage = "Pas de detail disponible...";
            inPocketMessage = "Est dans la POCHE";
            unitsLabel = "Unites";
            // Has two slots, {0} then {1}, so formatPlaceholders is needed: {"u1", "x"} gives
            // "Cree par u1\nx". discoveredByMessage below has the same two slots, while
            // unknownCreatorMessage has only {0}.
            createdByMessage = "Cree par {0}\n{1}";
            unknownCreatorMessage = "Createur inconnu\n{0}";
            discoveredByMessage = "Decouvert par {0}\n{1}";
            unknownDiscovererLabel = "Decouvreur inconnu";
            colorLabel = "Couleur";
            chooseColorHintLabel = "CHOISIS COULEUR GUBE";
            talkUpper = "PARLE";
            cellShoutLabel = "CELLE SHOUT";
            sendMessageHint = "Envoie un message...";
            closeButtonLabel = "Ferme";
            sendLabel = "Envoie";
            conversationLabel = "CONVERSATION";
            youLabel = "Toi";
            sendingLabel = "Envoi";
            imageRatingLabel = "Evaluation IMAGE";
            cellRatingLabel = "Evaluation CELLE";
            ratingLabel = "Evaluation";
            thisImageIsQuestion = "Cette image est...";
            thisPlaceIsQuestion = "Cet endroit est...";
            voteNoun = "Vote";
            addFriendUpper = "RAJOUTE AMI";
            optionalMessageHint = "Message optionnel...";
            phoneEmailUsernameHint = "Nu. Tel., email, nom d'utilisateur...";
            howDidYouKnowMessage = "Comment as-tu connus {0}?";
            familyLabel = "Famille";
            workLabel = "Travail";
            schoolLabel = "Ecole";
            throughFriendLabel = "A travers un ami";
            organizationLabel = "Organisation/Group";
            talrovelSourceLabel = "Talrovel";
            internetLabel = "Internet";
            otherLabel = "Autre";
            acceptLabel = "Accepte";
            refuseLabel = "Refuse";
            deleteFriendLabel = "EFFACER AMI";
            
            noMessageAvailableMessage = "Pas de message disponible";
            enterSecretCodeHint = "Entre code secret Talrovel...";
            
            
            // info types:
            infoTitle = "INFO";
            errorTitle = "ERREUR";
            
            // infos:
            firmwareErrorMessage = "An error ocurred that may have been caused by outdated firmware on your mobile phone.";
            // A single {0} slot for the added friend's name, filled by formatPlaceholder.
            addedToFriendsMessage = "{0} a ete rajoute/e a ta liste amis.";
            invalidCharsMessage = "S'il te plait, utilise les lettre de l'alphabet ('a' jusqu'a 'z' et 'A' jusqu'a 'Z'), point(.) ou trait bas (_) seulement.";
            
            
            // The two literals are joined at compile time into one constant; its single {0} takes
            // a version string.
            aboutVersionMessage = "Talrovel Version {0}.\n" + 
                                  "Talrovel is a location-aware mixed reality gaming platform for mobile phones. For more information please visit http://game.example";
            
            connectionFailedSettingsMessage = "La connexion a echoue. S'l te plait verifie les parametres de connexion ou essaye plus tard.";
            severeConnectionProblemMessage = "Grave probleme de connexion. On vous prie de relancer Talrovel!";
            dataLostReconnectMessage = "Donnees perdues pendant la reconnexion. On vous prie de changer de mode pour rafraichir, ou de relancer Talrovel.";
            passwordChangedMessage = "Le mot de passe a change (a travers le site web par exemple). On vous prie de vous reconnecter.";
            
            // The {0} slot receives the code the user typed, so the message echoes the rejected
            // input.
            invalidSecretCodeMessage = "Le code secret insere {0} n'est pas valide.";
            imageAlreadyInLocationMessage = "Cette image est deja presente dans cette location {0}.";
            
            alreadyOwnImageMessage = "Tu possede deja cette image! Controle dans ta POCHE!";
            cannotVoteTwiceMessage = "Tu ne peux pas voter cet objet plus qu'une fois.";
            pocketFullMessage = "Une action n'as pas ete possible car ta POCHE est pleine.";
            otherPocketFullMessage = "Une action n'as pas ete possible car la POCHE de {0} est pleine.";
            missingResourcesMessage = "Tu ne possede pas les ressources necessaires pour creer la construction selectionnee.";
            userNotFoundMessage = "Il n'as pas ete possible d'identifier aucun utilisateur {0} et/ou le numero telephonique ou l'adresse email inseres ne sont pas valide.";
            
            // infos
            requestAlreadySentMessage = "Tu as deja envoye une requete a {0}";  // receiver nick
            messageNotAllowedMessage = "Le message ou le commentaire n'est pas permis: {0}";   // selected not-allowed string
            placeAlreadyDiscoveredMessage = "Malheureusement cet endroit a deja ete decouvert par un autre joueur.";
            friendRequestRefusedMessage = "{0} a refuse ta requete d'amitie";
            friendRequestSentMessage = "Requete d'amitie envoye.";
            tradeFailedMessage = "L'echange n'as pas pu etre complete.";
            tradeOfferSentMessage = "L'offre d'echange a ete envoye.";
            thanksForVoteMessage = "Merci pour ton vote!";
            locationFullMessage = "Cette location est actuellement pleine. Tu dois attendre jusqu'a de l'espace se libere avant de deposer un objet.";
            
            alreadyFriendMessage = "{0} est deja ton ami.";
            tradeOfferAcceptedMessage = "{0} a accepte ton OFFRE D'ECHANGE!";
            tradeCompletedMessage = "L'ECHANGE a ete effectue!";
            tradeOfferRefusedMessage = "{0} a refuse ton OFFRE D'ECHANGE!";
            tradeNotCompletedMessage = "L'ECHANGE n'a pas ete effectue!";
            
            
            // ------------------
            // Misc:
            
            newsLabel = "NOUVELLES";
            worldNewsLabel = "NOUVELLES DU MONDE";
            
            mapInTalrovelLabel = "Carte dans Talrovel";
            // The two literals are joined at compile time; the first ends with a space so the
            // words do not run together.
            mapHelpText = "La carte montre locations, amis et objets d'interet. Tu peux choisir une location ou la " 
                          + "selectionner en utilisant les touches directionnelles du telephone";
                   
                   
            welcomeToTalrovelMessage = "Bienvenu/e sur Talrovel!";
            // Line breaks split the help text into three lines, one per sentence.
            talrovelIntroHelpText = "Talrovel sera explique avec des fenetres d'aide.\n"
                   + "Tu peux desactiver les aides an appuyant sur la touche # ou en allant dan la modalite PROFIL\n"
                   + "Appuye sur une touche numerique pour continuer.";
            
            cellTitleLabel = "Celle";
            cellModeHelpText = "La modalite CELLE change en accord avec ta position dans le monde.";
            flagAndLocationLabel = "Drapeau et Location";
            cellFlagHelpText = "Les Celles dans Talrovel ont un nom et un drapeau crees par le decouvreur.";
            countingLabel = "Comptage";
            dataCounterHelpText = "Cet indicateur montre combien de donnees Internet ont ete transferees. Contacte ton fournisseur pour obtenir les couts des tarifs.";
            alternativeModeLabel = "Modalite Alternative";
            modeMenuHelpText = "En utilisant le menu en bas a gauche tu peux changer de Modalite. S'il te faut de l'aide a propos des modalites tu peut activer les messages d'aide dans la modalite PROFIL.";
            contextMenuLabel = "Menu Contextuel";
            contextMenuHelpText = "Le menu de droite contient les actions disponibles pour l'objet actuellement selectionne.";
            shortDescriptionLabel = "Courte Description";
            shortDescriptionHelpText = "Quand disponible, une courte description de l'objet selectionne est montre ici. En selectionnant l'option 'Informations' est possible de visualiser des informations ulterieures.";
            theCellLabel = "La Celle";
            worldHelpText = "Ceci est le monde de jeu. Ici tu peux voir Gbangoos, constructions et autre choses.";
            gbangoosLabel = "Gbangoos";
            gbangoosHelpText = "Les Gbangoos sont les habitants du monde de Talrovel. Tu peux les collectionner, leur parler ou leur demander de creuser ou construire quelque chose. Les Gbangoos que tu possede sont dans ta POCHE.";
            haveFunText = "Et maintenant amuse-toi!";
            
            
            /* --------- NOTIFICATIONS -----------*/
            userLoggedInFriendsMapMessage = "{0} s'est connecte/e. Tu peux voir sa position dans la modalite AMIS ou dans la modalite CARTE.";
            userLoggedInMessage = "{0} s'est connecte/e.";
            messageReceivedMessage = "T'as recu un message de la part de {0}. Lis ton nouveau message en selectionnant la modalite AMIS.";
            pointsWonMessage = "Felicitations! T'as gagne {0} points!";
            
            /* ------- SIGNUP SCREENS ------------*/
            enterUsernameHint = "S'il te plait entre ton nom d'utilisateur";
            enterPasswordHint = "S'il te plait entre ton mot de passe";
            wrongCredentialsMessage = "Le nom d'utilisateur ou le mot de passe ne sont pas corrects! Essaye a nouveau s'il te plait.";
            // Two slots, minimum then maximum length, so the two numbers must be passed as strings
            // to formatPlaceholders in that order: {"3", "12"} gives "au minimum 3 et au maximum
            // 12".
            usernameLengthMessage = "Les noms d'utilisateurs doive contenir au minimum {0} et au maximum {1} lettres";
            selectGoMessage = "S'il te plait selectionne 'Vas-y' a droite quant t'as fini.";
            dontForgetPasswordMessage = "On te prie de ne pas oublier ton mot de passe...";
            passwordsShouldBeSafeMessage = "Les mots de passe devrait etre surs!";
            selectGoFinishedMessage = "S'il te plait selectionne 'Vas-y' a droite quant t'as fini.";
            checkUsernameMessage = "S'il te plait verifie ton nom d'utilisateur";
            
            
            /* --------- POCKET HELP TEXTS ------------*/
            pocketLabel = "Ta POCHE";
            // The text ends with a line break.
            pocketHelpText = "Ta POCHE montre les objets que tu possede.\n";
            yourGbangoosLabel = "Tes Gbangoos";
            alreadyHaveGbangooMessage = "On dirait que t'as deja un Gbangoo dans ta POCHE! Son nom est {0}.";
            noGbangoosLabel = "Tu n'as pas de Gbangoos";
            imagesLabel = "Images";
            imagesHelpText = "Les images sont virtuelles et peuvent etre collectionnees ou laisse tomber dans des locations differentes";
            puzzlesLabel = "Puzzles";
            puzzlesHelpText = "Talrovel va positionner les images automatiquement s'il font partie d'un puzzle, Dans ce cas les images vont etre montrees comme faisant partie du puzzle mais aussi separemment.";
            dropObjectsLabel = "Abandonner Objects";
            dropObjectsHelpText = "Tu peux abandonner des objets dans ta poche en les laissant tomber dans la CELLE ou tu te trouves actuellement.";
            collectedObjectsLabel = "Objets Collectionnes";
            addedObjectToPocketMessage = "T'as ajoute un objet de {0} dans ta POCHE. Si tu le veux tu peur l'abandonner quelque part plus tard.";
            
            anImageLabel = "Une Image";
            aGbangooLabel = "Un Gbangoo";
            aResourceLabel = "Une Resource";
            
            /* ---- PROFILE SETTINGS HELP TEXTS -------- */ 
            specialImageSettingHelp = "Quand actif tu va recevoir une image speciale.";
            contactSettingHelp = "Quand actif d'autre utilisateurs peuvent te contacter!";
            nearbyEventsSettingHelp = "Quand actif tu va recevoir les informations des evenements voisins!";
            friendsSeePositionSettingHelp = "Quand actif tes amis peuvent voir ta position sur la carte dans la modalite AMIS!";
            messagesSettingHelp = "Quand actif les autres utilisateurs peuvent t'envoyer des messages!";
            positionSettingHelp = "Quand actif autres utilisateurs peuvent voir ta position actuelle!";
            questNotificationSettingHelp = "Quand actif tu va etre notifie a propos des nouvelles 'quests' dans Talrovel!";
            tradeSettingHelp = "Quand actif les autres utilisateurs pourront te contacter pour echanger des objets!";
            museumsSettingHelp = "Quand actif les informations comme musees etc. seront visualises sur ta carte!";
            
            emailNotificationsQuestion = "Veux-tu recevoir tes notifications par email?";
            smsNotificationsQuestion = "Veux-tu recevoir tes notifications par SMS?";
            vibrationQuestion = "Tu souhaite activer les vibrations sur ton mobile quand tu recoit une mise a jour ou un message important?";
            soundQuestion = "Veux-tu que ton telephone produise un son quand tu recois une mise a jour ou un message important?";
            currentStatusLabel = "Ton etat actuel";
            statusHelpText = "Informe tes amis a propos de tes activites actuelle.";
            helpInMenusHelpText = "Quand actif les aides pour Talrovel seront montres dans les menu.";
            inviteFriendsLabel = "Invite amis";
            inviteFriendsHelpText = "Invite des amis dans Talrovel. Tu peux entrer adresse email, numero telephonique ou un nom d'utilisateur Talrovel! Selectionne 'Ajoute nouveau contact'.";
            
            /* --------- FRIENDS HELP TEXTS --------------- */
            talkOptionLabel = "Parle";
            talkHelpText = "Tu peut parler avec tes amis en les selectionnant dans la liste des amis et en choisissant 'Parle' dans le menu.";
            tradeOptionLabel = "Echange";
            tradeHelpText = "Dans Talrovel tu peux echanger des objets dans ta poche avec d'autre utilisateurs. Utilise l'option 'Echange' pour effectuer un echange avec un ami/e.";
            writeAllOptionLabel = "Ecrit a tous";
            writeToAllHelpText = "Tu peux envoyer un message a tout tes amis. S'il te plait, utilise cette option avec moderation.";
            callFriendsLabel = "Appelle Amis";
            callFriendsHelpText = "Tu peux appeler tes amis en Talrovel. Attention: l'appelle sera credite par ton fournisseur comme un appel normal.";
            inviteAllHelpText = "Invite tous tes amis! Tu va obtenir des points pour chaque invitation et tu pourras echanger d'objets avec eux...";
            

            /* ------------- OTHER USER NOTIFICATIONS ------------- */
            friendOnlineLocationMessage = "{0} est connecte/e et sa location est maintenant visible. Tu peux le/la localiser sur la carte en utilisant le menu."; // nickname
            userOnlineMessage = "{0} est connecte/e";
            
            /* ---------- MISC TIPS ------------ */
            cellDiscoveredTitle = "Celle Talrovel decouverte";
            cellDiscoveredMessage = "Felicitations! T'as decouvert une nouvelle CELLE dans Talrovel. Tu peux creer un drapeau " +
                                    "et lui donner un nom. Si tu entre aussi l'adresse actuel tu va obtenir plus de points!";
            
        } 
        else if (loc.equals("it")) {
        	// Italian is delegated to ItalianLocale.init, the same way German and English are.
        	ItalianLocale.init();
        }
        else { // for any unknown locale set English is default
            StringTableInit.init();
            // Rewriting loc makes both currentLocale and the stored value "en" rather than the
            // unknown code, so a later setLocale("en") returns early and getLocaleIndex finds a
            // match.
            loc = "en";
        }
       
        
        // Assigned only after the chosen branch has finished, so the early-return check compares
        // against a language that was actually loaded. The listener loop after the next line runs
        // last, so update() sees both the new texts and the new currentLocale.
        currentLocale = loc;
        // Hands the chosen code to RecordCache.putString under key 3 whenever the language
        // actually changes.
        RecordCache.putString(3L, loc);
        
        // notify listeners about change:
        for (int i = 0; i < listeners.size(); i++) {
            ((Updatable)listeners.elementAt(i)).update();
        }
    }
    
    /**
     * Returns row 1 of the table itself, not a copy, so callers must not write into it. Its order
     * matches getLocaleIndex, so a picker showing this array can preselect the entry at
     * getLocaleIndex().
     */
    public static String[] getLocaleDisplayNames() {
        return localeCodesAndNames[1];    
    }
    
    public static String getLocale() {
        return currentLocale;      
    }
    
    /**
     * Linear search of row 0 for currentLocale; with "fr" it returns 2. It calls equals on
     * currentLocale, so setLocale must have run at least once before this is called.
     */
    public static int getLocaleIndex() {
        for (int i = 0; i < localeCodesAndNames[0].length; ++i) {
            if (currentLocale.equals(localeCodesAndNames[0][i])) {
                return i;   
            }
        }
        // The fallback 1 is the position of "en" in the table, matching setLocale's English
        // default.
        return 1;
    }
    
    /**
     * Reverse lookup from a display name to its code: "Italiano" gives "it". The match is exact
     * and case-sensitive through String.equals, and dispName must not be null.
     */
    public static String localeCodeForDisplayName(String dispName) {
        for (int i = 0; i < localeCodesAndNames[1].length; ++i) {
            if (dispName.equals(localeCodesAndNames[1][i])) {
                return localeCodesAndNames[0][i];   
            }
        }       
        // The fallback is a code setLocale accepts directly.
        return "en"; // fallback
    }
    
    // register a component as a locale change listener:
    public static void addListener(final Updatable obj) {
        // Listeners are called in the list's index order after every actual language change. This
        // method adds without checking for duplicates.
        listeners.add(obj);
    }
    
    // unregister listener:
    public static void removeListener(final Updatable listener) {
        // The only removal path shown here. A component discarded without calling it stays
        // referenced by the static list and keeps receiving update() calls.
        listeners.remove(listener);
    }
    
    // simple placeholder handling: replaces "{0}" with the given value
    public static String formatPlaceholder(String itemText, final String replacementValue) {
        // Builds "{0}" on each call. Only the first occurrence in itemText is replaced; later ones
        // stay as they are.
        final String PLACEHOLDER_FORMAT = new StringBuffer().append('{').append(0).append('}').toString();        
        int index = itemText.indexOf(PLACEHOLDER_FORMAT);
        if (index != -1) { // match found
            // The capacity hint is the final length: the original length minus the three
            // placeholder characters plus the value length. "A {0} points" (12 chars) with "15"
            // sizes the buffer to 11, the length of "A 15 points".
            StringBuffer sb = new StringBuffer(itemText.length() + (replacementValue != null ? replacementValue.length()-3 : -3));
            sb.append(itemText.substring(0, index));
            // A null value drops the placeholder entirely, so "A {0} points" becomes "A  points"
            // with two spaces.
            if (replacementValue != null) {
                sb.append(replacementValue);
            }
            // Skips the tail when "{0}" ends the text, so "Vote {0}" becomes just the prefix plus
            // the value.
            if (index+3 < itemText.length()) {
                sb.append(itemText.substring(index+3));
            }
            
            itemText = sb.toString(); // new item text
        }
        
        // When there is no placeholder, the same String object that was passed in comes back.
        return itemText;
    }
    
    // replaces "{i}" with the i-th value; the placeholder is always taken as three characters long
    public static String formatPlaceholders(String itemText, final String[] replacementValues) {
        // One buffer is reused for every index and emptied at the start of each pass, so text from
        // the previous substitution does not carry over.
        StringBuffer sb = new StringBuffer();
        // Indexes are applied in ascending order, and each pass searches the already-substituted
        // text. A value inserted for {0} that itself contains "{1}" is therefore replaced in the
        // next pass. Only the first occurrence of each "{i}" is replaced, and indexes with no
        // matching slot change nothing.
        for (int i = 0; i < replacementValues.length; ++i) {
            sb.delete(0, sb.length());
            
            // Built from the loop index, so slot i is filled from replacementValues[i].
            final String PLACEHOLDER_FORMAT = new StringBuffer().append('{').append(i).append('}').toString();
            int index = itemText.indexOf(PLACEHOLDER_FORMAT);
            
            if (index != -1) { // if found
               String subString = replacementValues[i];

               sb.append(itemText.substring(0, index));
               // A null entry removes its placeholder, just as in formatPlaceholder.
               if (subString != null) {
                   sb.append(subString);
               }
               // index + 3 skips the two braces and one digit, so a "{1}" found at position 10
               // resumes copying at 13.
               if (index + 3 < itemText.length()) {
                   sb.append(itemText.substring(index + 3));
               }
               itemText = sb.toString(); // new item text
            }
       }
       
       // With an empty array the loop never runs and itemText comes back unchanged.
       return itemText;
   }

     
    /* --------------------------------------------
     * global text constants
     * --------------------------------------------
     */
    
    private static String currentLocale = null;
    
    /**
     * Holds the Updatable components setLocale calls after each change; addListener adds to it and
     * removeListener takes from it.
     */
    private static ObjectVector listeners = new ObjectVector(2);
    
    /* time widget settings */
    public static char timeSeparator, dateSeparator, fieldSpace; 
    /**
     * Makes currentTimeString use Calendar.HOUR (0 to 11) instead of HOUR_OF_DAY. Of the branches
     * shown, only the French one sets it.
     */
    public static boolean use12HourClock;
    
    /* formatted time handling */          
    private static final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    /**
     * A single Date shared by both formatting methods. Each update to it, and the read that
     * follows, happens inside a synchronized(now) block.
     */
    private static final Date now = new Date();
    
    // for efficient time formatting:
    private static StringBuffer timeBuffer = new StringBuffer(7); // "hh:mm"
    
    /**
     * Formats the current time as hours, timeSeparator and two-digit minutes: 9:05 with ':' gives
     * " 9:05" and 14:30 gives "14:30". Hours are padded with a space and minutes with a zero, so
     * the result is always five characters. In 12-hour mode Calendar.HOUR yields 0 at noon and
     * midnight, so those times read " 0:mm".
     */
    public static final String currentTimeString() {
        // now and calendar are both updated under the lock on now, so a concurrent formatTimestamp
        // call cannot reset now between the two setTime calls.
        synchronized(now) {
            now.setTime(System.currentTimeMillis());
            calendar.setTime(now);            
        }
        // timeBuffer is reused across calls and cleared first. The hour and minute are read from
        // calendar after the lock is released.
        timeBuffer.delete(0, timeBuffer.length());
        int hour;
        if ((hour = calendar.get(use12HourClock ? Calendar.HOUR : Calendar.HOUR_OF_DAY)) < 10) {
            timeBuffer.append(" ");
        }
        timeBuffer.append(hour);
        timeBuffer.append(timeSeparator);
        int minute;
        if ((minute = calendar.get(Calendar.MINUTE)) < 10) {
            timeBuffer.append(0);
        }
        timeBuffer.append(minute);
        
        return timeBuffer.toString();
    }
    
    /**
     * Converts the timestamp with NetworkThread.getInstance().toLocalTime, then cuts fields out of
     * Date.toString at fixed offsets. This relies on its "EEE MMM dd HH:mm:ss zzz yyyy" layout.
     * "Thu Jan 01 09:05:00 GMT 1970" with the French separators gives "01.Jan 70 09:05", or
     * "01.Jan 70" when showTimeAsWell is false. Hours are always 24-hour here, because
     * use12HourClock is not read.
     */
    public static final String formatTimestamp(final long timestamp, boolean showTimeAsWell) {
        long formattedTimestamp = NetworkThread.getInstance().toLocalTime(timestamp);
        
        String timeString;
        synchronized(now) {
            now.setTime(formattedTimestamp);
            timeString = now.toString(); // format: "Thu Jan 01 00:00:00 GMT 1970"
        }
        
        // Offsets: the day sits at 8-9, the month name at 4-6, hours at 11-12 and minutes at
        // 14-15. The year is taken from the end as its last two digits, because the time-zone name
        // before it can vary in length.
        String date = timeString.substring(8, 10); // => "00"
        String month = timeString.substring(4, 7); // => "Jan"
        String year = timeString.substring(timeString.length() - 2, timeString.length()); // => "70"
        String time = timeString.substring(11, 13); // => "00"
        String minutes = timeString.substring(14, 16); // ==> "00"
        
        // Each ternary mixes a char with "", so its result is an Object passed to append(Object),
        // which writes the char or nothing. When showTimeAsWell is false, no time part and no
        // separators appear.
        return new StringBuffer().append(date).append(dateSeparator).append(month).append(fieldSpace)
                    .append(year).append(showTimeAsWell ? ' ' : "").append(showTimeAsWell ? time : "")
                    .append(showTimeAsWell ? timeSeparator : "").append(showTimeAsWell ? minutes : "").toString();
    }
    
    
    /* --------- BASIC/COMMON UI ITEMS -------- */
    
    public static String modeLabel, actionsLabel, okLabel, cancelLabel, exitLabel, backLabel, zoomOutLabel, zoomInLabel, 
                         closeLabel, closeMenuLabel, selectLabel, deselectLabel, activateLabel, deactivateLabel, himHerPronoun;
    
    /**
     * Nouns for game objects. Like every String field below, they stay null until a setLocale
     * branch assigns them.
     */
    public static String timelineLabel, gbangooWord, constructionLabel, resourceLabel, imageLabel, puzzleLabel, cellLabel, gubeLabel, 
                         playerLabel, pointOfInterestLabel;
    
    /**
     * loggedInAsMessage, phoneModelWarningMessage and pluginMaybeMessage carry a {0} slot in the
     * French texts and need a substitution step before their braces disappear.
     */
    public static String welcomeMessage, usernameLabel, passwordLabel, startPlayingLabel, languageLabel, quitLabel, loggedInAsMessage, phoneModelLabel, phoneModelWarningMessage, 
                         logoutLabel, notRegisteredMessage, updateTalrovelMessage, connectingMessage, pluginMaybeMessage, pluginStartHintMessage,
                         connectionFailedMessage, downloadLabel, connectionFailedRetryMessage, 
                         termsIntroText, mobileDataWarningText, safetyWarningText, liabilityText, termsAcceptQuestion;
    
    public static String cellModeLabel, youAreAtMessage, moveLabel, takeLabel, digLabel, stopDiggingLabel, buildLabel, stopBuildingLabel, challengeLabel, 
                         giveTradeLabel, talkLabel, chatOnlineLabel, pickUpLabel, examineLabel, voteLabel, grabLabel, infoLabel, 
                         shoutLabel, voteCellLabel, enterAddressLabel, viewCellOnMapLabel, moveCheatLabel;
    
    /**
     * locationNotFoundMessage is the one field in this group that the French branch derives from
     * other fields rather than from a literal.
     */
    public static String mapLabel, centerLabel, viewCellLabel, locationNotFoundMessage, youAreHereLabel, notFoundOnMapMessage;
    
    public static String mustBePhysicallyPresentMessage;
    
    /**
     * pickUpLabel in the group above and pickupLabel here differ only in letter case and are
     * separate fields.
     */
    public static String pocketModeLabel, pocketEmptyMessage, dropLabel, pickupLabel, allowTradeLabel, forbidTradeLabel, imageCodeLabel, droppedLabel;
    
    public static String friendsLabel, pointsMessage, inCellMessage, disconnectLabel, viewOnMapLabel, removeLabel, 
                         phoneCallLabel, writeToAllLabel, addFriendLabel, addFriendsHintMessage;
    
    public static String profileLabel, isLabel, interestsLabel, playLabel, collectLabel, tradeLabel, eventsLabel, 
                         socializeLabel, travelLabel, meetingLabel, whoCanSeePositionQuestion, friendsOnlyLabel, everyoneLabel, 
                         notifySmsLabel, notifyEmailLabel, useVibrationLabel, useSoundsLabel, showHelpLabel, emailNotificationHelpMessage,
                         helpLabel, onlineHelpLabel;
    
    /**
     * The French branch also assigns these English text.
     */
    public static String englishWelcomeText, englishStep1Text, englishStep2Text, englishStep3Text, englishStep4Text, englishFinalText;
    
    public static String discoveryLabel, editFlagLabel, chooseNameHintMessage, enterCurrentAddressHint, suggestNameLabel, 
                         addressLabel, addressFormatHint, tradeUpper, yourPocketLabel, pocketOfMessage, chooseAtLeastOneItemMessage, 
                         counterOfferLabel, itemsOfferedByMessage, itemsRequestedByYouLabel, ownedByMessage, noOwnerMessage, descriptionLabel, 
                         noDetailsMessage, inPocketMessage, unitsLabel, createdByMessage, unknownCreatorMessage, discoveredByMessage, unknownDiscovererLabel, 
                         colorLabel, chooseColorHintLabel, talkUpper, cellShoutLabel, sendMessageHint, closeButtonLabel, sendLabel, conversationLabel, youLabel,
                         sendingLabel, imageRatingLabel, cellRatingLabel, ratingLabel, thisImageIsQuestion, thisPlaceIsQuestion, voteNoun, addFriendUpper, 
                         optionalMessageHint, phoneEmailUsernameHint, howDidYouKnowMessage, familyLabel, workLabel, schoolLabel, throughFriendLabel, 
                         organizationLabel, talrovelSourceLabel, internetLabel, otherLabel, acceptLabel, refuseLabel, deleteFriendLabel;
    
    /**
     * The French branch gives no value to additionalInfoMessage or spareMessage. Under that locale
     * they keep whatever an earlier setLocale call left, or null on the first call.
     */
    public static String noMessageAvailableMessage, enterSecretCodeHint,
                          // info types:
                          infoTitle, errorTitle, 
                          // dialog infos:
                          firmwareErrorMessage, addedToFriendsMessage, invalidCharsMessage, aboutVersionMessage, connectionFailedSettingsMessage, 
                          severeConnectionProblemMessage, dataLostReconnectMessage, passwordChangedMessage, additionalInfoMessage,
                          // infos:
                          spareMessage,
                          invalidSecretCodeMessage, 
                          imageAlreadyInLocationMessage,
                          alreadyOwnImageMessage, cannotVoteTwiceMessage, pocketFullMessage, otherPocketFullMessage, missingResourcesMessage, userNotFoundMessage, 
                          // more infos:
                          requestAlreadySentMessage,
                          messageNotAllowedMessage,   // selected not-allowed string
                          placeAlreadyDiscoveredMessage, friendRequestRefusedMessage, friendRequestSentMessage, tradeFailedMessage, 
                          tradeOfferSentMessage, thanksForVoteMessage, locationFullMessage, alreadyFriendMessage, tradeOfferAcceptedMessage, 
                          tradeCompletedMessage, tradeOfferRefusedMessage, tradeNotCompletedMessage;
    
    
    /**
     * Titles paired with the help text that follows them, such as mapInTalrovelLabel with
     * mapHelpText and cellTitleLabel with cellModeHelpText.
     */
    public static String newsLabel, worldNewsLabel, mapInTalrovelLabel, mapHelpText, welcomeToTalrovelMessage, talrovelIntroHelpText,
                         cellTitleLabel, cellModeHelpText, flagAndLocationLabel, cellFlagHelpText, countingLabel, dataCounterHelpText,
                         alternativeModeLabel, modeMenuHelpText, contextMenuLabel, contextMenuHelpText, shortDescriptionLabel, shortDescriptionHelpText,
                         theCellLabel, worldHelpText, gbangoosLabel, gbangoosHelpText, haveFunText;
    
    // notifications:
    public static String userLoggedInFriendsMapMessage, userLoggedInMessage, messageReceivedMessage, pointsWonMessage;
    
    // signup:
    public static String enterUsernameHint, enterPasswordHint, wrongCredentialsMessage, usernameLengthMessage, selectGoMessage, dontForgetPasswordMessage, 
                         passwordsShouldBeSafeMessage, selectGoFinishedMessage, checkUsernameMessage;
    
    // pocket help:
    public static String pocketLabel, pocketHelpText, yourGbangoosLabel, alreadyHaveGbangooMessage, noGbangoosLabel, 
                         imagesLabel, imagesHelpText, puzzlesLabel, puzzlesHelpText,
                         dropObjectsLabel, dropObjectsHelpText, collectedObjectsLabel, addedObjectToPocketMessage; 
    
    /**
     * Indefinite-article forms of the object nouns, separate from imageLabel, resourceLabel and
     * gbangooWord.
     */
    public static String anImageLabel, aGbangooLabel, aResourceLabel;
    
    // profile help:
    public static String specialImageSettingHelp, contactSettingHelp, nearbyEventsSettingHelp, friendsSeePositionSettingHelp, 
                         messagesSettingHelp, positionSettingHelp, questNotificationSettingHelp, tradeSettingHelp, museumsSettingHelp, 
                         emailNotificationsQuestion, smsNotificationsQuestion, vibrationQuestion, soundQuestion,
                         currentStatusLabel, statusHelpText, helpInMenusHelpText, inviteFriendsLabel, inviteFriendsHelpText;
    
    // friends help:
    public static String talkOptionLabel, talkHelpText, tradeOptionLabel, tradeHelpText, writeAllOptionLabel, 
                         writeToAllHelpText, callFriendsLabel, callFriendsHelpText, inviteAllHelpText;
    
    // other users:
    public static String friendOnlineLocationMessage, userOnlineMessage;
    
    // extra hints:
    public static String cellDiscoveredTitle, cellDiscoveredMessage;
    
}
