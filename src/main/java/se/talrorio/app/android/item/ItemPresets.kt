package se.talrorio.app.android.item

import nav.NavIds
import preset.Preset
import preset.PresetImpl

abstract class ItemPresets {
  companion object {

    /**
     * Each call returns a new preset object, bound to the matching navigation id.
     */
    fun defaultPreset(): Preset = PresetImpl(id = NavIds.defaultId)
    fun compactPreset(): Preset = PresetImpl(id = NavIds.compactId)
    fun fullPreset(): Preset = PresetImpl(id = NavIds.fullId)

  }
}
