package com.bytedance.ttgame.library.module_manager

/** A component of the SDK with the implementation and API modules packaged for it, by name. */
class Component(val impls: Map<String, ImplModule>, val apis: Map<String, ApiModule>)
