/*
 * Sets up a text-to-speech engine from the javax.speech API and speaks text through it, reporting
 * its state to the rest of the program. getVoices lists the installed voices for the configured
 * language and then calls setEngineAndVoice for the chosen one. setEngineAndVoice checks for an
 * audio playback line, then creates, allocates and resumes a synthesizer and appends it to
 * Vsynths. speakText and closeLastSynth always work on the last element of Vsynths. readyToSpeak
 * combines the audio-line, engine, voice and disabled flags into one answer. The speakable
 * callbacks keep the speaking flag and the parent's SPspeak panel in step with playback.
 */
package grapevine;

import java.util.Locale;
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.SourceDataLine;
import javax.speech.Central;
import javax.speech.EngineModeDesc;
import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.SynthesizerModeDesc;
import javax.speech.synthesis.Voice;

public class Speech implements javax.speech.synthesis.SpeakableListener
{
   Main parent;
	/**
	 * Every synthesizer allocated by setEngineAndVoice is appended here and never removed. The
	 * last element is the one that is spoken through and closed.
	 */
	Vector Vsynths;
   /**
    * Assigned only in speakText, so it stays null until text has been spoken once. The local
    * variable in setEngineAndVoice does not set it.
    */
   Synthesizer synth;
	/**
	 * Set and cleared by the speakable callbacks below, not by speakText.
	 */
	boolean speaking = false;
	boolean voiceReady = false;
	boolean audioOutLineDetected = false;

   public Speech(Main parent)
   {
		this.parent = parent;
      Vsynths = new Vector();
	}
   
   /**
    * Returns true only when the playback-line check, engine creation, allocate, resume, voice
    * selection and listener registration have all succeeded. Any exception on the way returns
    * false and leaves voiceReady false.
    */
   public boolean setEngineAndVoice(SynthesizerModeDesc SMD, Voice voice, boolean showErrors)
   {
      try
      {
			// Cleared first, so readyToSpeak reports not ready while the engine is being switched
			// and after any failure below.
			voiceReady = false;
			
			System.out.println( "   *** - Closing previous" );
         closeLastSynth();
			
			audioOutLineDetected = false;
			try
			{
				// getLine throws when no playback line can be provided, so the flag on the next
				// line is reached only when a line exists.
				AudioSystem.getLine(new Line.Info(SourceDataLine.class));
				audioOutLineDetected = true;
			}
			catch(Exception e)
			{
				System.err.println("Speech.setEngineAndVoice() - Error trying to get audio line (SourceDataLine): " + e.getClass().getSimpleName() + " - " + e.getMessage());
				if (showErrors && parent.osk != null)
				{
					parent.osk.MD.show(tk.splitTextOverTwoLines(Main.t("sp.noAudioLine")+"."));
				}
			}
			
			// Without a playback line there is nothing to speak through
			if (audioOutLineDetected==false)
			{
				return false;
			}
			
         System.out.println( "   *** - Creating synth object" );
         Synthesizer synth = Central.createSynthesizer( SMD );
			printSynthesizerModeDesc(synth);
			System.out.println("Voice to use: ");
			printVoiceDescription(voice);
         System.out.println( "   *** - Allocate" );
         // allocate acquires the engine's resources and must come before resume, setVoice and
         // speaking.
         synth.allocate();
			
			// Listed at once, so that the next closeLastSynth() deallocates it even if a step below fails
			Vsynths.add(synth);
			
         System.out.println( "   *** - Resume" );
         synth.resume();
			
         System.out.println( "   *** - Setting voice" );
         synth.getSynthesizerProperties().setVoice(voice);
			
         System.out.println( "   *** - Finished" );
			
			// Registering here lets speakableStarted, speakableEnded and speakableCancelled drive
			// the speaking flag and the speak panel for this engine.
			synth.addSpeakableListener(this);
			
			voiceReady = true;
			
			return true;
      }
      catch( Exception e )
      {
			System.err.println("Exception caught in Speech.setEngineAndVoice");
         e.printStackTrace();
			return false;
      }
   }
	
	/**
	 * Builds the voice list and selects a voice as a side effect: the voice whose name equals
	 * setToThisVoice, or else the first listed voice. An empty result means no engine is set up.
	 */
	public Vector<SpeechVoice> getVoices(String setToThisVoice)
	{
		Vector<SpeechVoice> V = new Vector(); // this is the list that is returned
		Vector Vsynth = Central.availableSynthesizers(null); // objects that are not EngineModeDesc are skipped
		SpeechVoice SVtoSelect = null;
      
		System.out.println("getVoices... synths: " + Vsynth.size() + " - setToThisVoice=" + setToThisVoice);
		
		for (int i = 0; i < Vsynth.size(); i++)
		{
			if (Vsynth.elementAt(i) instanceof EngineModeDesc)
			{
				EngineModeDesc EMD = (EngineModeDesc)Vsynth.elementAt(i);
				
				printEngineModeDesc(EMD);
				
				// Matching is on the language code from the localelanguagecode setting, with en as
				// the default. For example, an engine with locale en_GB matches a setting of en,
				// while a de engine is skipped.
				if (EMD instanceof SynthesizerModeDesc)
				{
					// match on language only, not the full locale
					if (EMD.getLocale().getLanguage().equalsIgnoreCase(new Locale(parent.getSettingsValue("localelanguagecode","en")).getLanguage()))
					{
						SynthesizerModeDesc SMD = (SynthesizerModeDesc)EMD;
						Voice[] voice = SMD.getVoices();
					
						for (int j = 0; j < voice.length; j++)
						{
							Voice v = voice[j];
							SpeechVoice SV = new SpeechVoice(SMD,v);
							System.out.println("voice[" + j + "] " + SV.toString());
							// skip sapi4 voices
							if (SV.toString().toLowerCase().contains("sapi4") || SV.toString().toLowerCase().contains("sapi 4"))
							{
								;
							}
							else
							{
								// The match is on the voice name only, so if two engines offer the
								// same name, the later one is selected.
								if (SV.toString().equals(setToThisVoice))
								{
									SVtoSelect = SV;
								}
								System.out.println(" - adding [" + j + " - " + v.getName() + "] to voices vector");
								V.add(SV);
							}
						}
					}
				}
			}
			else
			{
				System.err.println("Speech.getVoices() - Unrecognised engine object type: " + Vsynth.elementAt(i));
			}
		}
		if (SVtoSelect == null)
		{
			// The fallback is also written to the speech-voice setting, so the next call asks for
			// that voice by name.
			if (!V.isEmpty()) // requested voice not available - fall back to the first one
			{
				SVtoSelect = V.elementAt(0);
				System.err.println("Requested voice not found: " + setToThisVoice + "\nUsing first available voice instead: " + SVtoSelect.toString());
				parent.setSettingsValue("speech-voice",SVtoSelect.toString());
			}
		}
		if (SVtoSelect != null)
		{
			// Errors are not shown in a dialog here; problems come to light later through
			// readyToSpeak.
			setEngineAndVoice(SVtoSelect.SMD,SVtoSelect.voice,false);
		}
		return V;
	}
   
   /**
    * Closes only the most recently listed engine and keeps it in Vsynths. Earlier engines are not
    * touched. Does nothing when no engine has been created.
    */
   public void closeLastSynth()
   {
		if (!Vsynths.isEmpty())
		{
			Synthesizer synthToClose = (Synthesizer) Vsynths.lastElement();
			close(synthToClose);
		}
   }
	
	/**
	 * Cancels queued speech before deallocating, then blocks until the engine reports DEALLOCATED.
	 * Any exception is printed and swallowed.
	 */
	public void close(Synthesizer synthToClose)
   {
      try
      {
         // Shut off speech
         synthToClose.cancelAll();
         
         // Stop
         synthToClose.deallocate();
         
         // Wait until engine is deallocated.
         synthToClose.waitEngineState(Synthesizer.DEALLOCATED);
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }
	
	
	public boolean isSpeaking()
	{
		return speaking;
	}
	
	/**
	 * Acts on the engine that speakText last used. Before the first speakText call it only logs.
	 */
	public void stopSpeaking()
	{
		if (synth==null)
		{
			System.err.println("Speech.stopSpeaking - synth null");
			return;
		}
		synth.cancelAll();
	}
	
	/**
	 * Queues plain text on the newest engine and returns at once, unless wait is true.
	 * readyToSpeak(false) shows no dialog but still logs and counts a failure.
	 */
	public void speakText(String text, boolean wait)
	{
		if (!readyToSpeak(false))
		{
			return;
		}
		try
      {
			synth = (Synthesizer) Vsynths.lastElement();
         synth.speakPlainText(text, null);
         if (wait)
			{
				// Blocks the calling thread until every queued item has been spoken or cancelled.
				synth.waitEngineState(Synthesizer. QUEUE_EMPTY);
			}
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
	}
	
	/**
	 * True once any engine has got as far as allocate in setEngineAndVoice, even if later steps
	 * failed.
	 */
	public boolean areAnySapi5VoicesInstalled()
	{
		return !Vsynths.isEmpty(); // sapi4 voices are already filtered out in getVoices()
	}
	
	/**
	 * Counts the readyToSpeak calls that returned false. It limits console logging.
	 */
	int speechComponentErrorsPrinted = 0;
	
	/**
	 * With showError, shows at most one dialog, picked in priority order: speech disabled, no
	 * audio line, no engine, voice not ready.
	 */
	public boolean readyToSpeak(boolean showError)
	{
		if (showError && parent.osk!=null)
		{
			if (Main.showSpeechDisabledError)
			{
				parent.osk.MD.show(Main.t("sp.featureDisabled")+".");
			}
			else if (audioOutLineDetected==false)
			{
				parent.osk.MD.show(tk.splitTextOverTwoLines(Main.t("sp.noAudioLine")+"."));
			}
			else if (Vsynths.isEmpty())
			{
				parent.osk.MD.show(tk.splitTextOverTwoLines(Main.t("s.noVoices")+"."));
			}
			else if (voiceReady==false)
			{
				parent.osk.MD.show(tk.splitTextOverTwoLines(Main.t("sp.problemLoadingVoice")+"."));
			}
		}

		// Logging stops after five not-ready calls. The sixth failing call prints nothing, because
		// the counter is never reset and ready calls do not increase it.
		if (speechComponentErrorsPrinted<5)
		{
			if (audioOutLineDetected==false)
			{
				System.err.println("Speech.readyToSpeak() - No audio line detected for speech output");
			}
			else if (Vsynths.isEmpty())
			{
				System.err.println("Speech.readyToSpeak() - No voices detected for speech output");
			}
			else if (voiceReady==false)
			{
				System.err.println("Speech.readyToSpeak() - Voice initialisation problem");
			}
		}
		
		// All four conditions must hold. The speech-disabled flag blocks speaking even when an
		// engine and voice are ready.
		boolean ready = audioOutLineDetected && !Vsynths.isEmpty() && voiceReady && !Main.showSpeechDisabledError;
		if (ready==false)
		{
			speechComponentErrorsPrinted++;
		}
		return ready;
	}
	
	public void printEngineModeDesc(EngineModeDesc EMD)
	{
		System.out.println();
		System.out.println("EMD:\n-----\nMode Name: " + EMD.getModeName());
		System.out.println("Engine Name: " + EMD.getEngineName());
		System.out.println("Locale: " + EMD.getLocale());
		System.out.println("Running: " + EMD.getRunning());
		System.out.println();
	}
	
   private void printSynthesizerModeDesc(Synthesizer synth)
   {
      EngineModeDesc description = synth.getEngineModeDesc();
      System.out.println();
      System.out.println( "Selected Synthesizer:" + description.getEngineName() );
      System.out.println( "         Mode:" + description.getModeName() );
      System.out.println( "         Locale:" + description.getLocale() );
      System.out.println( "         IsRunning:" + description.getRunning() );
      System.out.println();
   }

   private void printVoiceDescription(Voice voice)
   {
      System.out.println();
      System.out.println( "     Voice Name:" + voice.getName() );
      System.out.println( "         Style:" + voice.getStyle() );
      System.out.println( "         Gender:" + genderToString( voice.getGender() ) );
      System.out.println( "         Age:" + ageToString( voice.getAge() ) );
      System.out.println();
   }

   /**
    * Maps the Voice gender constants to labels for the log. Any other value prints Unknown.
    */
   private String genderToString(int gender)
   {
      switch( gender )
      {
      case javax.speech.synthesis.Voice.GENDER_FEMALE:
         return "Female";
      case javax.speech.synthesis.Voice.GENDER_MALE:
         return "Male";
      case javax.speech.synthesis.Voice.GENDER_NEUTRAL:
         return "Neutral";
      default:
         return "Unknown";
      }
   }
   
   private String ageToString(int age)
   {
      switch( age )
      {
      case javax.speech.synthesis.Voice.AGE_CHILD:
         return "Child";
      case javax.speech.synthesis.Voice.AGE_TEENAGER:
         return  "Teenager";
      case javax.speech.synthesis.Voice.AGE_MIDDLE_ADULT:
         return "Middle Adult";
      case javax.speech.synthesis.Voice.AGE_NEUTRAL:
         return  "Neutral";
      case javax.speech.synthesis.Voice.AGE_OLDER_ADULT:
         return "OlderAdult";
      case javax.speech.synthesis.Voice.AGE_YOUNGER_ADULT:
         return "Younger Adult";
      default:
         return "Unknown";
      }
   }

	/**
	 * Empty bodies complete the SpeakableListener interface. Only start, end and cancel events
	 * change state.
	 */
	public void markerReached(javax.speech.synthesis.SpeakableEvent e)
	{
	}

	/**
	 * A cancel, for example from stopSpeaking or close, resets the state just like a normal end.
	 */
	public void speakableCancelled(javax.speech.synthesis.SpeakableEvent e)
	{
		speaking = false;
		
		if (parent.SPspeak!=null)
		{
			parent.SPspeak.setOn2(false);
		}
	}

	public void speakableEnded(javax.speech.synthesis.SpeakableEvent e)
	{
		speaking = false;
		
		if (parent.SPspeak!=null)
		{
			parent.SPspeak.setOn2(false);
		}
	}

	public void speakablePaused(javax.speech.synthesis.SpeakableEvent e)
	{
	}

	public void speakableResumed(javax.speech.synthesis.SpeakableEvent e)
	{
	}

	/**
	 * Turns the speak panel on while audio plays. The end and cancel callbacks turn it off again.
	 */
	public void speakableStarted(javax.speech.synthesis.SpeakableEvent e)
	{
		speaking = true;
		
		if (parent.SPspeak!=null)
		{
			parent.SPspeak.setOn2(true);
		}
	}

	public void topOfQueue(javax.speech.synthesis.SpeakableEvent e)
	{
	}

	public void wordStarted(javax.speech.synthesis.SpeakableEvent e)
	{
	}
}
