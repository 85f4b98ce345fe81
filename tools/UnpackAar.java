import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper: Maven puts no AAR on a class path, so this unzips each AAR's classes.jar (and libs/*.jar)
 * into a classes folder. Arguments: pairs of (folder of AARs, classes folder).
 */
public class UnpackAar {
	public static void main(String[] args) throws IOException {
		for (int i = 0; i + 1 < args.length; i += 2) {
			File[] aars = new File(args[i]).listFiles((dir, name) -> name.endsWith(".aar"));
			if (aars == null)
				continue;
			Path target = Path.of(args[i + 1]);
			for (File aar : aars) {
				try (ZipFile zip = new ZipFile(aar)) {
					for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
						String name = entry.getName();
						if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar")))
							unpackJar(zip.getInputStream(entry).readAllBytes(), target);
					}
				}
			}
		}
	}

	static void unpackJar(byte[] jar, Path target) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/"))
					continue;
				Path out = target.resolve(entry.getName());
				Files.createDirectories(out.getParent());
				Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
