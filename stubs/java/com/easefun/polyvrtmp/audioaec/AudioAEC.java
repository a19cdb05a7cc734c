/*
 * Stand-in for the streaming SDK's native noise suppressor (com.easefun.polyvrtmp.audioaec.AudioAEC, a JNI library).
 * It passes the PCM through unchanged.
 */
package com.easefun.polyvrtmp.audioaec;

public class AudioAEC {

    /**
     * @param frameBytes bytes per 10 ms frame
     */
    public void InitAudioDeNose(int frameBytes, int sampleRate, int channels) {
    }

    /**
     * Denoises 16-bit PCM in place; this stand-in leaves it as it is.
     */
    public void AudioDeNose44KL(byte[] pcm) {
    }

    public void ExitAudioDeNose() {
    }
}
