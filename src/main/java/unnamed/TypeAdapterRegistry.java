/*
 * Registry contract that maps classes to integer type ids and ids to an ItemBinder2 adapter and an
 * IndexProvider encoder, which register adds together.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface TypeAdapterRegistry {

    int getTypeId(@NonNull Class<?> type);

    @NonNull
    IndexProvider<?> getEncoder(int type);

    boolean hasAdapter(@NonNull Class<?> type);

    @NonNull
    ItemBinder2<?, ?> getTypeAdapter(int index);

    <T> void register(@NonNull Class<? extends T> type, @NonNull ItemBinder2<T, ?> adapter, @NonNull IndexProvider<T> encoder);

}
