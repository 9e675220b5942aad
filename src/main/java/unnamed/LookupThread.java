package unnamed;

/**
 * Hands the three texts of one lookup to the entry screen, which lays them out and shows itself.
 */
public final class LookupThread extends Thread {
    private DictCanvas canvas;
    private String explanation;
    private String synonyms;
    private String antonyms;

    public LookupThread(DictCanvas canvas, String explanation, String synonyms, String antonyms) {
        this.canvas = canvas;
        this.explanation = explanation;
        this.synonyms = synonyms;
        this.antonyms = antonyms;
    }

    /**
     * showEntry runs on this new thread, not on the thread that called start.
     */
    public final void run() {
        canvas.showEntry(explanation, synonyms, antonyms);
    }
}
