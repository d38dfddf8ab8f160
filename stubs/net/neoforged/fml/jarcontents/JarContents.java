// Stand-in for NeoForge's JarContents (the loader is a host, not rebuilt here): the files of a mod,
// read from its jar or its folder.
package net.neoforged.fml.jarcontents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class JarContents {
	private final Path root;

	public JarContents(Path file) {
		try {
			root = Files.isDirectory(file) ? file : FileSystems.newFileSystem(file).getPath("/");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Path getRoot() {
		return root;
	}

	/**
	 * Visits every file under folder, named by its path from the root of the mod's file.
	 */
	public void visitContent(String folder, JarResourceVisitor visitor) {
		Path start = root.resolve(folder);
		if (!Files.isDirectory(start)) {
			return;
		}
		try (Stream<Path> files = Files.walk(start)) {
			files.filter(Files::isRegularFile).sorted().forEach(file ->
					visitor.visit(root.relativize(file).toString(), () -> Files.newBufferedReader(file)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public interface JarResourceVisitor {
		void visit(String relativePath, JarResource resource);
	}

	public interface JarResource {
		BufferedReader bufferedReader() throws IOException;
	}
}
