/*
 * Supplier that hands Fresco the same MemoryCacheParams object on every call, so the bitmap cache
 * limits stay as they were set at configuration.
 */
package com.dorbetor.framework.ui.image;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheSupplier implements Supplier<MemoryCacheParams>
{
    private MemoryCacheParams params;

    MemoryCacheSupplier(MemoryCacheParams param)
    {
        this.params = param;
    }

    @Override
    public final MemoryCacheParams get()
    {
        return params;
    }
}
