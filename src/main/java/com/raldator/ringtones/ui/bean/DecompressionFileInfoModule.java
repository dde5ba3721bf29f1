/*
 * Registers all of this library's Realm model classes as one library module.
 */
package com.raldator.ringtones.ui.bean;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class DecompressionFileInfoModule {
}
