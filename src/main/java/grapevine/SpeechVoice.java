/*
 * Pairs a synthesizer mode with one of its voices. toString gives the voice name, which getVoices
 * matches against.
 */
package grapevine;

import javax.speech.synthesis.SynthesizerModeDesc;
import javax.speech.synthesis.Voice;

public class SpeechVoice
{
	SynthesizerModeDesc SMD;
	Voice voice;
	
	public SpeechVoice(SynthesizerModeDesc SMD, Voice voice)
	{
		this.SMD = SMD;
		this.voice = voice;
	}
   
	public String toString()
	{
		return voice.getName();
	}
}
