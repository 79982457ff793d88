package guess.the.emoji.quiz.b2.guess.emoji.game;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
