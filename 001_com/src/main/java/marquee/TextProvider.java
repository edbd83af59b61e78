package marquee;

/**
 * An item of a MarqueeView that is not itself text: the view shows what getText returns.
 */
public interface TextProvider {
    CharSequence getText();
}
