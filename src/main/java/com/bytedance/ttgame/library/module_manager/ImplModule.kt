package com.bytedance.ttgame.library.module_manager

/** An implementation module packaged for a component; callers only ask whether one is there. */
class ImplModule
