package com.lanmedor.core.data.model

import java.io.Serializable

/** A word of a post description; the module only keeps a list of them. */
class CommentWordModel : Serializable
