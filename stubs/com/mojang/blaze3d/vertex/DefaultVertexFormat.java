// Stand-in for Mojang's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** POSITION_COLOR_TEX */
    public static final VertexFormat f_85818_ = new VertexFormat("position_color_tex");
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");

    private DefaultVertexFormat() {}
}
