package unnamed;

public interface Converter {
    ValueTypeRegistry convert(MediaItem request);
}
