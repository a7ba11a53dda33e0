/*
 * Immutable value holding five strings from one database row. Each alias getter returns one of
 * these slots, so two screens can read the same field under different names.
 */
package com.LanleLix.TiengNhatCanBan.ads;

/**
 * One row read from the asset database: a letter, a word or a lesson label. Each screen reads
 * the five text slots under the names that fit it, so several getters return the same slot. The
 * id is accepted but not stored, since no screen reads it.
 */
public class Question {
    private final String text;
    private final String pronunciation;
    private final String meaning;
    /**
     * Used as a clip's base name: a letter whose audio name is "ka" plays HCDV_LanleLixPro/ka.mp3,
     * and a word with audio name w plays w + "_f.ogg".
     */
    private final String audioName;
    private final String answerDetail;

    /**
     * All five slots are Strings, so swapping two arguments still compiles and silently moves a
     * value to another getter. The mapping is: getText, getLetter, getWord and getQuestionText
     * read text; getPronunciation, getPhonetic and getReading read pronunciation; getMeaning and
     * getAnswerText read meaning; getAudioName and getSoundName read audioName.
     */
    public Question(int id, String text, String pronunciation, String meaning, String audioName, String answerDetail) {
        this.text = text;
        this.pronunciation = pronunciation;
        this.meaning = meaning;
        this.audioName = audioName;
        this.answerDetail = answerDetail;
    }

    public String getText() {
        return text;
    }

    public String getLetter() {
        return text;
    }

    public String getWord() {
        return text;
    }

    public String getQuestionText() {
        return text;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getPhonetic() {
        return pronunciation;
    }

    public String getReading() {
        return pronunciation;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getAnswerText() {
        return meaning;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getSoundName() {
        return audioName;
    }

    public String getAnswerDetail() {
        return answerDetail;
    }
}
