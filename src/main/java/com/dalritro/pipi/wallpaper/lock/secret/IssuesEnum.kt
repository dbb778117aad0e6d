package com.dalritro.pipi.wallpaper.lock.secret

/** The security questions the text lock offers; [key] is the question shown and saved with the answer. */
enum class IssuesEnum(val key: String) {
    issues_1("issues_1"),
    issues_2("issues_2"),
    issues_3("issues_3"),
    issues_4("issues_4"),
    issues_5("issues_5"),
    issues_6("issues_6")
}
