/*
 * Declares a Realm library module covering every Realm class in this module.
 */
package com.raldator.module_decompression.ui.bean;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public class DecompressionFileInfoModule {
}
