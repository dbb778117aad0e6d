package com.dalritro.pipi.wallpaper.make.dialog

/** Which permission dialog [MakePermissionDialog] shows: the first request, or the one after a refusal. */
enum class PermissionDialogType {
    request,
    reject
}
