package com.mirotra.bindingadapter;

import androidx.databinding.MergedDataBinderMapper;

/**
 * Data-binding mapper of the binding-adapter module, which the app's mapper lists among its
 * dependencies. The module has no layouts of its own, so it maps none.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
