/*
 * Singleton that speaks text through TextToSpeech. setSpeak(true) creates the engine on the
 * application context. The engine's asynchronous onInit then sets ttsReady. Until both speak and
 * ttsReady are true, speak() drops text silently.
 */
package com.rk.android.weather.util;

import android.speech.tts.TextToSpeech;

import com.rk.android.weather.RKApplication;

import java.util.Locale;

/**
 * 计步语音播报(TextToSpeech)。语音引擎不可用时不播报
 */
public class SpeechManager implements TextToSpeech.OnInitListener {

    private static SpeechManager instance = null;

    /**
     * Created only in setSpeak and never released, so one engine serves the whole process.
     */
    private TextToSpeech tts;
    /**
     * Set only from onInit. It stays false if the engine fails to start or the language has no
     * data.
     */
    private boolean ttsReady = false;
    private boolean speak = false;

    private SpeechManager() {
    }

    /**
     * synchronized so that two threads calling for the first time still get the same instance.
     */
    public static synchronized SpeechManager getInstance() {
        if (instance == null) {
            instance = new SpeechManager();
        }
        return instance;
    }

    /**
     * 是否开启语音播报
     */
    public void setSpeak(boolean speak) {
        this.speak = speak;
        // The engine is built once, on the first enable. Turning speech off keeps the engine and
        // only mutes speak().
        if (speak && tts == null && RKApplication.getInstance() != null) {
            tts = new TextToSpeech(RKApplication.getInstance(), this);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            // Both setLanguage error codes count as not ready. Any other result, including a
            // country or variant fallback, counts as ready.
            ttsReady = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
        }
    }

    /**
     * 播报文字，排在正在播报的内容之后
     */
    public void speak(String text) {
        if (speak && ttsReady) {
            // QUEUE_ADD appends the text after what is already playing. resetRecording is the way
            // to drop earlier text.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * 是否正在播报
     */
    public boolean isRecording() {
        // Checking ttsReady first avoids calling isSpeaking on an engine that was never created.
        return ttsReady && tts.isSpeaking();
    }

    /**
     * 新一轮播报前停止未播完的内容
     */
    public void resetRecording() {
        if (ttsReady) {
            tts.stop();
        }
    }
}
