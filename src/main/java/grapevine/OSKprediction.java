/*
 * Drives word, phrase and next-word prediction for the on-screen keyboard. Typing code updates the
 * partial word and the last completed word, then sets the predict flag. A background thread
 * started by the constructor polls that flag every 100 ms and runs doPrediction, which queries the
 * dictionary, phrase and next-word tables and fills the prediction panels. insertPrediction sends
 * the rest of a chosen prediction as synthetic keystrokes or a paste. wordOrPhraseTyped records
 * usage counts, word pairs and repeatedly typed unknown words in the database.
 */
package grapevine;

import java.awt.event.KeyEvent;
import java.util.Vector;

public class OSKprediction implements Runnable {
    Main parent;
    OSK OSKparent;
    String partialword=""; //passed to db to retrieve completions, e.g. hel is passed, results would be hello, helping, hellboy, etc.
    String word=""; //not partial, used for next word prediction
    String lastword=""; //previously typed word, paired with the next typed word
    /**
     * Set by the typing methods and cleared by the polling thread just before each doPrediction
     * pass, so it works as a request flag, not a lock.
     */
    boolean predict=false;
    /**
     * Current predictions as attribute rows: name holds the prediction type (word, nextword or
     * phrase) and value holds the text. Each query replaces the whole vector.
     */
    Vector<attribute> Vpredict;
    /**
     * Also the number of prediction panels filled in doPrediction and blanked in clearPredictions,
     * so the panel vector must hold at least this many.
     */
    static int NUM_PREDICTIONS=6;
    /**
     * Fallback for the words-autoaddwordscount setting: an unknown word is added to the dictionary
     * once it has been typed this many times.
     */
    static int DEFAULT_AUTO_ADD_WORDS_COUNT=2;

    public OSKprediction(Main parent, OSK OSKparent) {
        this.parent = parent;
        this.OSKparent = OSKparent;
        Vpredict = new Vector<>();
        // Unknown words not typed again within 30 days are dropped, so their counts start over.
        parent.runUpdateQuery("delete from knewword where datetyped < date('now','localtime','-30 day')");
        try {
            Thread T = new Thread(this);
            T.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because the flag is cleared before doPrediction runs, a request made during a pass triggers
     * one more pass instead of being lost.
     */
    public void run() {
        while (true) {
            if (predict) {
                predict = false;
                doPrediction();
            }
            try { Thread.sleep(100); } catch (Exception e) {}
        }
    }

    public String getPartialWord() { return partialword; }
    /**
     * Also mirrors the text in the prediction buffer label; pass false to change it without
     * starting a new prediction pass.
     */
    public void setPartialWord(String partialword, boolean updatePrediction) {
        this.partialword = partialword; //what is typed
        OSKparent.SPpredictionBuffer.SPC.JL1.setText(partialword);
        if (updatePrediction) predict = true;
    }
    public void appendPartialWord(String s) {
        setPartialWord(getPartialWord()+s, true);
    }
    public void clearPartialWord() { setPartialWord("",true); }
    public void clearLastWord() { lastword=""; }
    /**
     * Does nothing when the partial word is already empty.
     */
    public void performBackSpaceOnPartialWord() {
        String pword=getPartialWord();
        if (pword.length()>0)
            setPartialWord(pword.substring(0,pword.length()-1), true);
    }

    /**
     * Rebuilds the partial word from the text before the cursor in the focused application. A
     * space goes on the clipboard as a marker, then the previous word is selected and copied, and
     * the right arrow undoes the selection. If the clipboard still holds the marker, or the copied
     * text has invalid characters, the partial word is cleared. If Num Lock is on, it is pressed
     * before and again after, so it ends in the state it started.
     */
    public void updateBufferAttempt() {
        boolean numlock = OSKparent.W.isToggleButtonOn(KeyEvent.VK_NUM_LOCK);
        if (numlock) OSKparent.performNumlockPress();

        String dummy=" ";
        OSKparent.setClipboardText(dummy); //push a space into clipboard to check if it stays unchanged, e.g. nothing is highlighted
        OSKparent.performKeyPressCombo("control+shift+left,50,control+c,100");
        OSKparent.performKeyPressCombo("control+c,100,right"); //pressing right undoes the selection from above
        String text=OSKparent.getClipboardText();
        //nothing was copied, or the copied text is not a word
        if (text.equals(dummy) || OSKparent.wordContainsInvalidChars(text)) clearPartialWord();
        else setPartialWord(text, true);
        if (numlock) OSKparent.performNumlockPress();
    }

    /**
     * Called when a word or phrase is complete. A word may be expanded as an abbreviation;
     * otherwise its user frequency is bumped, it is paired with the previous word, tracked if
     * unknown, and spoken. A phrase bumps the phrase frequency and clears both word fields. Either
     * way the buffer is spoken at a sentence end and a prediction pass is requested.
     */
    public void wordOrPhraseTyped(String word, boolean prediction, boolean phrase) {
        setPartialWord("", false);
        if (!phrase) {
            this.word = word;
            if (parent.getSettingsValueBoolean("words-enableabbrexp", false)) {
                phrase p = OSKparent.S.getPhraseForAbbreviation(word);
                if (p!=null) {
                    // Erases the abbreviation with one backspace per character, then pastes the
                    // expansion. Both word fields are cleared so no next-word prediction follows.
                    for (int i=0; i<word.length(); i++)
                        OSKparent.performKeyPress(KeyEvent.VK_BACK_SPACE, false, false, false, false, OSK.DEFAULT_KEY_PRESS_DELAY);
                    OSKparent.setClipboardText(p.phrase);
                    OSKparent.performKeyPress(KeyEvent.VK_V, false, true, false, false, OSK.DEFAULT_KEY_PRESS_DELAY); //ctl+v

                    this.word = "";
                    lastword = "";
                    predict = true;
                    return;
                }
            }

            // Only the parameter is lowercased here; this.word was already set with the typed
            // case, and next-word lookups lowercase it anyway.
            if (OSKparent.capsOn()) word = word.toLowerCase();

            if (!word.trim().equals("")) {
                parent.runUpdateQuery("update " + parent.kdic + " set userfrequency=userfrequency+1 where wordlower='" + tk.getDBstring(word.toLowerCase()) + "'");
                // Stores the pair, e.g. good then morning, so morning can later be offered as a
                // next word after good.
                if (!lastword.trim().equals("")) parent.insertWordAndNextWord(lastword, word);

                if (!prediction) { //word was typed rather than selected from a prediction
                    if (!parent.isWordInDictionary(word)) {
                        // Words such as 'tis or students' are left out of new-word tracking.
                        if (!wordStartsOrEndsWithApostrophe(word)) {
                            String wordfinal = word;
                            new Thread() { public void run() { unknownWordTyped(wordfinal); } }.run();
                        }
                    }
                }
                lastword = word;

                OSKparent.speakText(word, OSK.SPEAK_WORD);
            }
        } else {
            this.word=""; lastword=""; //if what we just typed was a phrase, the nextword could be anything, so clear word
            parent.runUpdateQuery("update kphrase set userfrequency=userfrequency+1 where phrase like '" + tk.getDBstring(word) + "'");
            OSKparent.speakText(word, OSK.SPEAK_PHRASE);
        }

        String trimmed = word.trim();
        if (trimmed.length() > 0 && OSKparent.endOfSentenceChars.indexOf(trimmed.charAt(trimmed.length() - 1)) != -1) { //if last char is an end-of-sentence char then speak buffer
            OSKparent.speakBufferText(true, false);
        }

        predict = true;
    }
    /**
     * Counts sightings of a word that is not in the dictionary, using the knewword table. A
     * missing row (empty result) inserts the word. Otherwise, once the stored count plus this
     * sighting reaches the threshold, the word is added to the dictionary and its row deleted.
     * With the default threshold of 2, a stored count of 1 gives 1+1 >= 2, so the word is added. A
     * non-numeric count does nothing.
     */
    public void unknownWordTyped(String word) {
        if (!parent.getSettingsValueBoolean("words-autoaddwords")) { return; }
        String instances = parent.runQuerySingleResult("select instances from knewword where word='" + tk.getDBstring(word) + "'");
        if (instances.equals("")) {
            parent.runUpdateQuery("insert into knewword (word,datetyped) values ('" + tk.getDBstring(word) + "',datetime('now','localtime'))");
        } else if (tk.isNumber(instances)) {
            int ins = Integer.parseInt(instances);
            if (ins + 1 >= parent.getSettingsValueInt("words-autoaddwordscount", DEFAULT_AUTO_ADD_WORDS_COUNT)) {
                System.out.println(" - Adding to dictionary (" + ins + " instances recorded)");
                parent.addWordToDictionary(word);
                parent.runUpdateQuery("delete from knewword where word='" + tk.getDBstring(word) + "'");
            } else {
                System.out.println(" - Incrementing instances (" + ins + " instances already recorded)");
                parent.runUpdateQuery("update knewword set instances=instances+1, datetyped=datetime('now','localtime') where word='" + tk.getDBstring(word) + "'");
            }
        }
    }
    /**
     * Returns false for empty input instead of failing on charAt.
     */
    public boolean wordStartsOrEndsWithApostrophe(String word) {
        if (word.isEmpty()) return false;
        return (word.charAt(0)=='\'' || word.charAt(word.length()-1)=='\'');
    }

    /**
     * Types the rest of a chosen prediction after the partial word, then a space unless nospace is
     * set, and echoes each sent character to the speech buffer. Word predictions go key by key:
     * letters outside plainletters go through RobotExt.type, and other characters through their
     * key combo, with shift dropped when caps is on. Phrase predictions are pasted from the
     * clipboard instead.
     */
    public void insertPrediction(cellDetails details, boolean nospace) {
        try {
            String predictionType = tk.notNull(details.predictionType);
            if (predictionType.equals("word") || predictionType.equals("nextword")) {
                boolean capson = OSKparent.capsOn();
                for (int i = getPartialWord().length(); i < details.text.length(); i++) { //if we typed Hel we need to append lo, so starting at index 3 onwards
                    char c = details.text.charAt(i);
                    if (Character.isLetter(c) && OSKparent.plainletters.indexOf(Character.toLowerCase(c)) == -1) {
                        OSKparent.R.type(c);
                    } else { //with caps on, shift is not used
                        KeyCombo combo = OSKparent.getKeyComboFromChar(c);
                        OSKparent.performKeyPress(combo.keycode, combo.shift && !capson, combo.control, combo.alt, false, OSK.DEFAULT_KEY_PRESS_DELAY);
                    }
                    OSKparent.appendSpeechBuffer(c + "");
                }
            } else if (predictionType.equals("phrase")) {
                String textToBeAdded = details.text.substring(getPartialWord().length()); //partial here is only partial, e.g. hel when the phrase may be "Hello"
                OSKparent.setClipboardText(textToBeAdded);
                OSKparent.performKeyPress(KeyEvent.VK_V, false, true, false, false, OSK.DEFAULT_KEY_PRESS_DELAY); //ctl+v
                OSKparent.appendSpeechBuffer(textToBeAdded);
                try { Thread.sleep(200); } catch (Exception e) { }
            }
            if (!nospace) {
                OSKparent.performKeyPress(KeyEvent.VK_SPACE, false, false, false, false, OSK.DEFAULT_KEY_PRESS_DELAY);
                OSKparent.appendSpeechBuffer(" ");
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Fills the prediction panels. A non-empty partial word gives dictionary completions, with
     * phrases taking up to three slots; otherwise a completed word gives next-word predictions
     * from the word-pair table. Results may be reordered, then each panel gets its text or is
     * blanked, and the no-space and buffer panels are shown or hidden.
     */
    private void doPrediction() {
        try {
            Vpredict.clear();
            String pword=getPartialWord(); //what's typed, NOT necessarily prediction
            if (!pword.isEmpty() && parent.getSettingsValueBoolean("typing-wordprediction")) {
                //match words starting with pword as a range: >= pword and < pword with its last char incremented
                String query1 = "select 'word',word from " + parent.kdic + " where " +
                        "wordlower >= '" + tk.getDBstring(pword.toLowerCase()) + "' " +
                        "AND wordlower < '" + tk.getDBstring(getLessThanWordForComparison(pword.toLowerCase())) + "' " +
                        "AND deleted=0 order by userfrequency desc,rank,word limit '" + NUM_PREDICTIONS + "'";
                Vpredict = parent.getObjectsFromQuery("attribute", query1);

                if (parent.getSettingsValueBoolean("words-predictphrases", true)) {
                    String query = "select 'phrase',phrase from kphrase where phrase like '" + tk.getDBstring(pword) + "%' order by userfrequency desc";
                    Vector Vphrases = parent.getObjectsFromQuery("attribute", query);
                    if (!Vphrases.isEmpty()) {
                        // Example: two matching phrases trim the word list to 6-2=4 before both
                        // are appended. Five phrases trim it to 3 and give 8 entries, of which
                        // only the first six reach the panels.
                        while (Vpredict.size() > NUM_PREDICTIONS-Math.min(Vphrases.size(), 3)) //make room for up to 3 phrases
                            Vpredict.remove(Vpredict.size()-1);
                        for (int i = 0; i < Vphrases.size(); i++)
                            Vpredict.add((attribute)Vphrases.elementAt(i));
                    }
                }
            } else if (!word.trim().isEmpty() && parent.getSettingsValueBoolean("typing-nextwordprediction")) { //a word has been typed
                String query = "select 'nextword',nextword from " + parent.knw + " where wordlower = '" + tk.getDBstring(word.toLowerCase()) + "' " +
                        "ORDER BY frequency desc,defaultfrequency desc,nextword limit '" + NUM_PREDICTIONS + "'";
                Vpredict = parent.getObjectsFromQuery("attribute", query);
                word = ""; //after next word prediction there should be no more next word prediction
            }

            changePredictionOrderIfNecessary();

            // Slots beyond the results get empty text and an empty prediction type, so earlier
            // predictions do not linger.
            for (int i=0; i<NUM_PREDICTIONS; i++) {
                String text2 = (i>Vpredict.size()-1 ? "" : Vpredict.elementAt(i).value + ""); //text2 = original raw text, including \n/\t etc
                // Uppercasing happens before the label is built, so with caps on both the label
                // and the raw text change.
                if (OSKparent.capsOn()) text2 = text2.toUpperCase();
                String labeltext = (text2).replaceAll("\n", " / ").replaceAll("\t", "    "); //single-line label
                SelectablePanel SP = OSKparent.SPGpredict.VSPs.elementAt(i);
                SP.setText(labeltext, text2);
                SP.SPC.JL1.setText(labeltext);
                SP.details.predictionType = (i>Vpredict.size()-1 ? "" : Vpredict.elementAt(i).name + "");
            }

            OSKparent.SPpredictionNoSpace.setVisible(!Vpredict.isEmpty());

            boolean bufferEnabled = parent.getSettingsValueBoolean("typing-predictionbuffer");
            // The buffer panels show only while a partial word exists and the buffer setting is
            // on.
            OSKparent.SPpredictionBufferClear.setVisible(!getPartialWord().isEmpty() && bufferEnabled);
            OSKparent.SPpredictionBuffer.setVisible(!getPartialWord().isEmpty() && bufferEnabled);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Blanks the text of every panel but leaves each panel's prediction type as it was.
     */
    public void clearPredictions() {
        try { for (int i=0; i<NUM_PREDICTIONS; i++) OSKparent.SPGpredict.VSPs.elementAt(i).setText("",""); } catch (Exception e) { e.printStackTrace(); }
        OSKparent.SPpredictionNoSpace.setVisible(false);
    }

    /**
     * When SnK or SnKs is visible, reorders so the top prediction lands in a middle slot. Traces:
     * [a,b,c] becomes [b,a,c]; [a,b,c,d] becomes [c,a,b,d]; five items end as [e,b,a,c,d]; six end
     * as [f,d,a,b,c,e]. Other sizes are left alone.
     */
    public void changePredictionOrderIfNecessary() {
        if (OSKparent.SnK.isVisible() || OSKparent.SnKs.isVisible()) {
            //move the first item to the middle
            if (Vpredict.size()==3) Vpredict.add(0, Vpredict.remove(1));
            else if (Vpredict.size()==4) Vpredict.add(0, Vpredict.remove(2));
            else if (Vpredict.size()==5) { Vpredict.add(0, Vpredict.remove(1)); Vpredict.add(0, Vpredict.remove(4)); }
            else if (Vpredict.size()==6) { Vpredict.add(0, Vpredict.remove(3)); Vpredict.add(0, Vpredict.remove(5)); }
        }
    }

    /**
     * Returns the exclusive upper bound of a prefix range by bumping the last character. For
     * example, hel gives hem, so hel <= w < hem matches every word starting with hel. The word
     * must be non-empty; doPrediction only calls this for a non-empty partial word.
     */
    public static String getLessThanWordForComparison(String word) {
        char cEnd = word.charAt(word.length()-1);
        cEnd+=1;
        return word.substring(0,word.length()-1)+cEnd;
    }
}
