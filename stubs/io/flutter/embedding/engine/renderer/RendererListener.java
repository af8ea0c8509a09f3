// Stand-in for the Flutter embedding's renderer listener type.
package io.flutter.embedding.engine.renderer;

public interface RendererListener {}
