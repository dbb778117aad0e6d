/*
 * Maps an integer type id to its WallpaperEnumType by comparing it with each constant's id in
 * turn; an id that matches none falls back to AllWallpaper.
 */
@file:JvmName("WallpaperTypeMapper")

package unnamed

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

//壁纸类型，根据int值转换成对应的Enum。
fun fromId(id: Int): WallpaperEnumType {
    // Branches are tested top to bottom and the first equal id wins, so constants sharing an id
    // would resolve to the earlier one.
    return when (id) {
        WallpaperEnumType.VideoWallpaper.id -> WallpaperEnumType.VideoWallpaper     //视频壁纸
        WallpaperEnumType.ImageWallpaper.id -> WallpaperEnumType.ImageWallpaper     //图片壁纸
        WallpaperEnumType.ChargeWallpaper.id -> WallpaperEnumType.ChargeWallpaper    //充电画面
        WallpaperEnumType.DimensionalWallpaper.id -> WallpaperEnumType.DimensionalWallpaper    //三维壁纸
        WallpaperEnumType.DecorateWallpaper.id -> WallpaperEnumType.DecorateWallpaper      //个性装饰
        WallpaperEnumType.CouplingWallpaper.id -> WallpaperEnumType.CouplingWallpaper    //情侣壁纸
        WallpaperEnumType.CameraWallpaper.id -> WallpaperEnumType.CameraWallpaper    //相机壁纸
        WallpaperEnumType.MagicWallpaper.id -> WallpaperEnumType.MagicWallpaper    //魔性壁纸
        WallpaperEnumType.LandingWallpaper.id -> WallpaperEnumType.LandingWallpaper    //着陆页面
        WallpaperEnumType.LandingWallpaper.id -> WallpaperEnumType.LandingWallpaper    //着陆页面
        WallpaperEnumType.ThemeWallpaper.id -> WallpaperEnumType.ThemeWallpaper    //主题壁纸
        else -> WallpaperEnumType.AllWallpaper    //默认值
    }
}
