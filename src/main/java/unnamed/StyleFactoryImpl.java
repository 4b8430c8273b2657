/*
 * Each call returns a new DefaultCheckableStyle, AltCheckableStyle or FullCheckableStyleImpl, so
 * separate calls never hand back the same object.
 */
package unnamed;

public class StyleFactoryImpl implements StyleFactory {
    @Override
    public CheckableStyle createCheckStyle() {
        return new DefaultCheckableStyle();
    }

    @Override
    public CheckableStyleVariant createAltCheckStyle() {
        return new AltCheckableStyle();
    }

    @Override
    public FullCheckableStyle createFullStyle() {
        return new FullCheckableStyleImpl();
    }
}
